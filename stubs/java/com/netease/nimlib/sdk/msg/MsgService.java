// Stand-in for the IM SDK's message service.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

public interface MsgService {

    /** The sessions of the logged-in account, newest first. */
    InvocationFuture<List<RecentContact>> queryRecentContacts();

    void registerCustomAttachmentParser(MsgAttachmentParser parser);
}
