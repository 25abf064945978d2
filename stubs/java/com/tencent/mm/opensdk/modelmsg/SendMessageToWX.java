// Stand-in for the WeChat open SDK SendMessageToWX: a share request and its target scene.
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public final class SendMessageToWX {
    private SendMessageToWX() {
    }

    public static class Req extends BaseReq {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;

        @Override
        public boolean checkArgs() {
            if (message == null || !message.checkArgs()) return false;
            // A mini program can only be sent to a chat.
            return !(message.mediaObject instanceof WXMiniProgramObject) || scene == WXSceneSession;
        }
    }
}
