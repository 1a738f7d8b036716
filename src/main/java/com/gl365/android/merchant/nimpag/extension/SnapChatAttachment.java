/*
 * Stores a burn-after-reading file attachment and converts it to and from JSON. The JSON
 * constructor fills the inherited path, md5, url and size fields through load. toJson writes them
 * back and passes the object to CustomAttachParser.packData with the SnapChat type code.
 */
package com.gl365.android.merchant.nimpag.extension;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;

/**
 * 阅后即焚消息.消息内容
 */

public class SnapChatAttachment extends FileAttachment {

    private static final String KEY_PATH = "path";
    private static final String KEY_MD5 = "md5";
    private static final String KEY_URL = "url";
    private static final String KEY_SIZE = "size";

    public SnapChatAttachment() {
    }

    public SnapChatAttachment(JSONObject object) {
        load(object);
    }

    @Override
    public String toJson(boolean send) {
        JSONObject data = new JSONObject();
        try {
            // The local path is written only when send is false, so the copy sent over the network
            // leaves it out.
            if (!send && !TextUtils.isEmpty(path)) {
                data.put(KEY_PATH, path); // 本地发送时，包含文件路径
            }
            if (!TextUtils.isEmpty(md5)) {
                data.put(KEY_MD5, md5);
            }

            // url and size are written every time, even when url is null or size is 0.
            data.put(KEY_URL, url);
            data.put(KEY_SIZE, size);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return CustomAttachParser.packData(CustomAttachmentType.SnapChat, data);
    }

    private void load(JSONObject object) {
        path = object.getString(KEY_PATH);
        md5 = object.getString(KEY_MD5);
        url = object.getString(KEY_URL);
        // A missing size key yields 0 rather than a read error, while the other three keys are
        // read without any check.
        size = object.containsKey(KEY_SIZE) ? object.getLong(KEY_SIZE) : 0;
    }
}
