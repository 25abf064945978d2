// Stand-in for the saitron base library's preference helper (default SharedPreferences of the Context).
package com.hbsc.saitronsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferencesUtils {

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getStringValues(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void saveString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }

    public static boolean getBooleanValues(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static void saveBooleanValues(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).commit();
    }

    public static long getLongValues(Context context, String key) {
        return prefs(context).getLong(key, 0L);
    }

    public static void saveLongValues(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).commit();
    }
}
