// Stand-in for the IM SDK entry point: keeps the login state and reaches the backend stand-in through the LBS manager's link address.
package com.netease.nimlib.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.netease.nimlib.b_2;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.io.File;

public class NIMClient {

    private static final AuthServiceImpl AUTH = new AuthServiceImpl();
    private static final MsgServiceImpl MSG = new MsgServiceImpl(AUTH);

    private static volatile boolean notificationEnabled;

    /** With a LoginInfo the client logs in right away. */
    public static void init(Context context, LoginInfo info, SDKOptions options) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        SDKOptions opts = options != null ? options : new SDKOptions();
        b_2.a(app, opts.appKey);
        com.netease.nimlib.m.f.i().a(app);
        if (!TextUtils.isEmpty(opts.sdkStorageRootPath)) {
            new File(opts.sdkStorageRootPath).mkdirs();
        }
        if (info != null) {
            AUTH.login(info);
        }
    }

    public static void toggleNotification(boolean on) {
        notificationEnabled = on;
    }

    public static <T> T getService(Class<T> clazz) {
        if (clazz.isInstance(AUTH)) {
            return clazz.cast(AUTH);
        }
        if (clazz.isInstance(MSG)) {
            return clazz.cast(MSG);
        }
        throw new IllegalArgumentException("no service " + clazz.getName());
    }

    public static StatusCode getStatus() {
        return AUTH.status();
    }
}
