// Stand-in for the IM SDK's message builder (text messages only).
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class MessageBuilder {

    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        // Unlike the SDK's text message, this one keeps only the session id, type and text, with
        // no uuid.
        return new TextMessage(sessionId, sessionType, text);
    }

    private static final class TextMessage implements IMMessage {

        private static final long serialVersionUID = 1L;

        private final String sessionId;
        private final SessionTypeEnum sessionType;
        private final String content;

        TextMessage(String sessionId, SessionTypeEnum sessionType, String content) {
            this.sessionId = sessionId;
            this.sessionType = sessionType;
            this.content = content;
        }

        @Override
        public String getSessionId() {
            return sessionId;
        }

        @Override
        public SessionTypeEnum getSessionType() {
            return sessionType;
        }

        @Override
        public String getContent() {
            return content;
        }
    }
}
