// Stand-in for the SDK internal that b.java calls for the server environment (system property nateng.nim.env).
package com.netease.nimlib.d;

public final class d {

    private static String env() {
        return System.getProperty("nateng.nim.env", "");
    }

    /** Test environment. */
    public static boolean a() {
        return "test".equals(env());
    }

    /** Pre-release environment. */
    public static boolean b() {
        return "pre".equals(env());
    }
}
