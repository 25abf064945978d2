/*
 * Writes messages to the Android log under one fixed tag; String.valueOf turns a null message into
 * the text null.
 */
package com.jalvano.xapp.utils;

import android.util.Log;

/**
 * XApp日志
 */
public class Logg {
    private static final String TAG = "XApp";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
