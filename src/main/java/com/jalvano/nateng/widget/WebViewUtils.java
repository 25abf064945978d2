package com.jalvano.nateng.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Layout helpers for web pages.
 */
public class WebViewUtils {

    /**
     * Sets the view's margins, in pixels, when its layout params take margins.
     */
    public static void setMargins(Context context, View view, int l, int t, int r, int b) {
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(l, t, r, b);
            view.setLayoutParams(p);
        }
    }
}
