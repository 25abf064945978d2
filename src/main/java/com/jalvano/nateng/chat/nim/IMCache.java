/*
 * Static slots for an app Context and the current IM account, set and cleared by callers and
 * readable anywhere in the process.
 */
package com.jalvano.nateng.chat.nim;

import android.content.Context;

/**
 * IM全局缓存：应用上下文和当前账号
 */
public class IMCache {

    private static Context context;

    private static String account;

    public static void setContext(Context context) {
        // Keeps the application context when one exists, so the static field does not hold on to
        // an Activity.
        IMCache.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return context;
    }

    public static void setAccount(String account) {
        IMCache.account = account;
    }

    public static String getAccount() {
        return account;
    }
}
