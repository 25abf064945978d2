/*
 * Thin entry points for IM sessions: init registers the custom attachment parser with the message
 * service, and the two start methods forward a context and an id to NimUIKit to open a one-to-one
 * or a team chat.
 */
package com.jalvano.nateng.chat.nim;

import android.content.Context;

import com.jalvano.nateng.chat.nim.extension.CustomAttachParser;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;

/**
 * 会话相关的初始化和打开会话窗口
 */
public class SessionHelper {

    public static void init() {
        // 注册自定义消息附件解析器
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
    }

    public static void startP2PSession(Context context, String account) {
        NimUIKit.startP2PSession(context, account);
    }

    public static void startTeamSession(Context context, String teamId) {
        NimUIKit.startTeamSession(context, teamId);
    }
}
