// Stand-in for the WeChat open SDK WXMediaMessage: title, description, thumbnail and the shared object.
package com.tencent.mm.opensdk.modelmsg;

public class WXMediaMessage {
    public interface IMediaObject {
        boolean checkArgs();
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    /**
     * This is the only constructor; the SDK class also has a no-argument one.
     */
    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    boolean checkArgs() {
        int thumbLimit = mediaObject instanceof WXMiniProgramObject ? 128 * 1024 : 32 * 1024;
        return mediaObject != null && mediaObject.checkArgs()
                && (thumbData == null || thumbData.length <= thumbLimit)
                && (title == null || title.length() <= 512)
                && (description == null || description.length() <= 1024);
    }
}
