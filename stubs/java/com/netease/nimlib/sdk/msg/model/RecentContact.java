// Stand-in for the IM SDK's recent session entry.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public interface RecentContact {

    String getContactId();

    SessionTypeEnum getSessionType();

    String getContent();

    long getTime();

    /** The custom attachment the registered parser made of the content, or null. */
    MsgAttachment getAttachment();
}
