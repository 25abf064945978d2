// Stand-in for the SDK internal that b.java calls to cache the LBS addresses in preferences.
package com.netease.nimlib.m;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.nimlib.b_2;

public final class e {

    private static final String NOSDL = "nosdl";
    private static final String LINK = "link";
    private static final String LINK_TEST = "link_test";
    private static final String LINK_PRE = "link_pre";
    private static final String LINK_DEF = "link_def";
    private static final String LINK_DEF_TEST = "link_def_test";
    private static final String LINK_DEF_PRE = "link_def_pre";

    private static SharedPreferences sp() {
        Context context = b_2.a();
        return context == null ? null : context.getSharedPreferences("NIMSDK_LBS", Context.MODE_PRIVATE);
    }

    private static String get(String key) {
        SharedPreferences sp = sp();
        return sp == null ? null : sp.getString(key, null);
    }

    private static void put(String key, String value) {
        SharedPreferences sp = sp();
        if (sp != null) {
            sp.edit().putString(key, value).apply();
        }
    }

    public static void a(String nosdl) {
        put(NOSDL, nosdl);
    }

    public static String c() {
        return get(NOSDL);
    }

    public static void b(String link) {
        put(LINK, link);
    }

    public static void c(String link) {
        put(LINK_TEST, link);
    }

    public static void d(String link) {
        put(LINK_PRE, link);
    }

    public static String d() {
        return get(LINK);
    }

    public static String e() {
        return get(LINK_TEST);
    }

    public static String f() {
        return get(LINK_PRE);
    }

    public static void e(String linkDef) {
        put(LINK_DEF, linkDef);
    }

    public static void f(String linkDef) {
        put(LINK_DEF_TEST, linkDef);
    }

    public static void g(String linkDef) {
        put(LINK_DEF_PRE, linkDef);
    }

    public static String g() {
        return get(LINK_DEF);
    }

    public static String h() {
        return get(LINK_DEF_TEST);
    }

    public static String i() {
        return get(LINK_DEF_PRE);
    }
}
