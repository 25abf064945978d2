// Stand-in for the IM SDK's file attachment base: the fields its subclasses fill and pack.
package com.netease.nimlib.sdk.msg.attachment;

public abstract class FileAttachment implements MsgAttachment {

    protected String path;

    protected String md5;

    protected String url;

    protected long size;

    public FileAttachment() {
    }
}
