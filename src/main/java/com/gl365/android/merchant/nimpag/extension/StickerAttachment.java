/*
 * Sticker attachment that carries no data: toJson emits only the Sticker type code, whatever send
 * is.
 */
package com.gl365.android.merchant.nimpag.extension;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * 自定义表情消息(只有类型，没有内容)。
 */
public class StickerAttachment implements MsgAttachment {

    @Override
    public String toJson(boolean send) {
        return CustomAttachParser.packData(CustomAttachmentType.Sticker, null);
    }
}
