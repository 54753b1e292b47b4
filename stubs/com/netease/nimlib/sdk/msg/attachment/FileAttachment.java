// Stand-in for the NetEase IM SDK's file attachment base.
package com.netease.nimlib.sdk.msg.attachment;

public abstract class FileAttachment {
    protected String path, md5, url;
    protected long size;

    public abstract String toJson(boolean send);
}
