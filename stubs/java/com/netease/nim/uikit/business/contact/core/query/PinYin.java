// Stand-in for the IM UIKit's pinyin converter used by contact search, built on ICU's Han-Latin transliteration.
package com.netease.nim.uikit.business.contact.core.query;

import android.content.Context;
import android.util.Log;

public class PinYin {

    private static Object transliterator;

    public static void init(Context context) {
        try {
            transliterator = android.icu.text.Transliterator.getInstance("Han-Latin; Latin-ASCII");
        } catch (Throwable e) {
            Log.e("PinYin", "no Han-Latin transliteration: " + e);
            transliterator = null;
        }
    }

    /** True when the converter is ready and turns a known character into its pinyin. */
    public static boolean validate() {
        if (transliterator == null) {
            return false;
        }
        boolean ok = "zhong".equals(((android.icu.text.Transliterator) transliterator).transliterate("中"));
        if (!ok) {
            Log.e("PinYin", "pinyin table does not validate");
        }
        return ok;
    }
}
