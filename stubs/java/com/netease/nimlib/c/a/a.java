// Stand-in for the SDK internal that b.java calls for its background Handler.
package com.netease.nimlib.c.a;

import android.os.Handler;
import android.os.HandlerThread;

public final class a {

    private static final a INSTANCE = new a();

    private Handler handler;

    public static a c() {
        return INSTANCE;
    }

    public synchronized Handler a() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("IM-background");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }
}
