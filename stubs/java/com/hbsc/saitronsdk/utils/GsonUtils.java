// Stand-in for the saitron base library's Gson helper.
package com.hbsc.saitronsdk.utils;

import com.google.gson.Gson;

public class GsonUtils {

    private static final Gson GSON = new Gson();

    public static <T> T fromJsonString(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    public static String toJsonString(Object obj) {
        return GSON.toJson(obj);
    }
}
