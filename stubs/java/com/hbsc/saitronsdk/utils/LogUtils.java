// Stand-in for the saitron base library's log helper.
package com.hbsc.saitronsdk.utils;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "saitron";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
