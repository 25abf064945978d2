// Stand-in for the WeChat open SDK WXMiniProgramObject: a shared mini program page, with a web page for
// clients that cannot open it.
package com.tencent.mm.opensdk.modelmsg;

public class WXMiniProgramObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
    public String userName;
    public String path;

    @Override
    public boolean checkArgs() {
        return webpageUrl != null && !webpageUrl.isEmpty() && userName != null && !userName.isEmpty();
    }
}
