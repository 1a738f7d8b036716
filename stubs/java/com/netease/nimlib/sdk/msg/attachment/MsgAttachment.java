/* Stand-in for the NetEase NIM SDK (outside code, not served by a registry): only the members this project calls. */
package com.netease.nimlib.sdk.msg.attachment;

/** Attachment of a message, written to JSON for sending (send true) or for local storage. */
public interface MsgAttachment {
    String toJson(boolean send);
}
