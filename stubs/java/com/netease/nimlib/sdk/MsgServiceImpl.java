// Part of the IM SDK stand-in: recent sessions from the backend stand-in's /nim/sessions.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

final class MsgServiceImpl implements MsgService {

    private final AuthServiceImpl auth;
    private volatile MsgAttachmentParser parser;

    MsgServiceImpl(AuthServiceImpl auth) {
        this.auth = auth;
    }

    @Override
    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        this.parser = parser;
    }

    @Override
    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        final SimpleFuture<List<RecentContact>> future = new SimpleFuture<List<RecentContact>>();
        final String account = auth.account();
        LinkHttp.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                List<RecentContact> contacts = new ArrayList<RecentContact>();
                if (account == null) {
                    future.success(contacts);
                    return;
                }
                try {
                    JSONArray array = new JSONArray(LinkHttp.request("/nim/sessions?accid=" + LinkHttp.enc(account), null));
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject o = array.getJSONObject(i);
                        String content = o.optString("content");
                        contacts.add(new Contact(o.getString("contactId"),
                                "Team".equals(o.optString("sessionType")) ? SessionTypeEnum.Team : SessionTypeEnum.P2P,
                                content, o.optLong("time"), parse(content)));
                    }
                    future.success(contacts);
                } catch (IOException | JSONException e) {
                    future.exception(e);
                }
            }
        });
        return future;
    }

    private MsgAttachment parse(String content) {
        MsgAttachmentParser p = parser;
        // The parser sees any session content that starts with "{", and a RuntimeException it
        // throws just leaves the attachment null. The SDK instead runs the parser on the
        // attachment of custom messages.
        if (p == null || !content.startsWith("{")) {
            return null;
        }
        try {
            return p.parse(content);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static final class Contact implements RecentContact {

        private final String contactId;
        private final SessionTypeEnum sessionType;
        private final String content;
        private final long time;
        private final MsgAttachment attachment;

        Contact(String contactId, SessionTypeEnum sessionType, String content, long time, MsgAttachment attachment) {
            this.contactId = contactId;
            this.sessionType = sessionType;
            this.content = content;
            this.time = time;
            this.attachment = attachment;
        }

        @Override
        public String getContactId() {
            return contactId;
        }

        @Override
        public SessionTypeEnum getSessionType() {
            return sessionType;
        }

        @Override
        public String getContent() {
            return content;
        }

        @Override
        public long getTime() {
            return time;
        }

        @Override
        public MsgAttachment getAttachment() {
            return attachment;
        }
    }
}
