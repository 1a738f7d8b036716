/*
 * Whiteboard-session attachment with no payload; toJson ignores send and emits only its type in
 * the envelope.
 */
package com.gl365.android.merchant.nimpag.extension;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * 白板会话消息(只有类型，没有内容)。
 */
public class RTSAttachment implements MsgAttachment {

    @Override
    public String toJson(boolean send) {
        return CustomAttachParser.packData(CustomAttachmentType.RTS, null);
    }
}
