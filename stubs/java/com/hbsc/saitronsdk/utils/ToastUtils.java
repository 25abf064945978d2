// Stand-in for the saitron base library's toast helper; shows on the main thread whatever thread calls it.
package com.hbsc.saitronsdk.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.hbsc.saitronsdk.base.BaseApplication;

public class ToastUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void showShort(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showShort(int resId) {
        show(BaseApplication.getInstance().getText(resId), Toast.LENGTH_SHORT);
    }

    public static void showLong(CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    public static void showLong(int resId) {
        show(BaseApplication.getInstance().getText(resId), Toast.LENGTH_LONG);
    }

    public static void showLongSafe(final CharSequence text) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseApplication.getInstance(), text, Toast.LENGTH_LONG).show();
            }
        });
    }

    private static void show(final CharSequence text, final int duration) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(BaseApplication.getInstance(), text, duration).show();
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(BaseApplication.getInstance(), text, duration).show();
                }
            });
        }
    }
}
