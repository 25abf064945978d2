// Stand-in for the SDK internal JSON helpers that b.java calls; they give null or 0 instead of throwing.
package com.netease.nimlib.r;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class e {

    public static JSONArray b(String json) {
        try {
            return new JSONArray(json);
        } catch (JSONException | NullPointerException ex) {
            return null;
        }
    }

    public static String a(JSONArray array, int index) {
        return array.optString(index, null);
    }

    public static JSONArray g(JSONObject object, String key) {
        return object.optJSONArray(key);
    }

    public static int f(JSONObject object, String key) {
        return object.optInt(key, 0);
    }
}
