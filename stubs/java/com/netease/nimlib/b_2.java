// Stand-in for the SDK internal that b.java calls for the app id and app key.
package com.netease.nimlib;

import android.content.Context;

public final class b_2 {

    private static Context context;
    private static String appKey;

    public static void a(Context ctx, String key) {
        context = ctx;
        appKey = key;
    }

    public static Context a() {
        return context;
    }

    /** The application id (package name), "" before init. */
    public static String j() {
        return context == null ? "" : context.getPackageName();
    }

    public static String e() {
        return appKey == null ? "" : appKey;
    }
}
