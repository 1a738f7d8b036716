/* Stand-in for the NetEase NIM SDK (outside code, not served by a registry): only the members this project calls. */
package com.netease.nimlib.sdk.msg.attachment;

/** Attachment that carries a file: local path, md5, remote url and size in bytes. */
public abstract class FileAttachment implements MsgAttachment {

    protected String path;
    protected String md5;
    protected String url;
    protected long size;

    public FileAttachment() {
    }
}
