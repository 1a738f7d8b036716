/*
 * Builds the JSON envelope for custom attachments: the type code is always written and data only
 * when it is not null, so packData(3, null) gives {"type":3}.
 */
package com.gl365.android.merchant.nimpag.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 自定义消息附件的JSON外壳：{"type":子类型(CustomAttachmentType),"data":附件内容}。
 */
public class CustomAttachParser {

    private static final String KEY_TYPE = "type";
    private static final String KEY_DATA = "data";

    public static String packData(int type, JSONObject data) {
        JSONObject object = new JSONObject();
        object.put(KEY_TYPE, type);
        if (data != null) {
            object.put(KEY_DATA, data);
        }
        return object.toJSONString();
    }
}
