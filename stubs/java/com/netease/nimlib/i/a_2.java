// Stand-in for the SDK internal log that b.java calls.
package com.netease.nimlib.i;

import android.util.Log;

public final class a_2 {

    public static void b(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void c(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
