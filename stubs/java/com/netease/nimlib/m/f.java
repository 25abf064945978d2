// Stand-in for the SDK internal that b.java calls to know whether the app is in the foreground.
package com.netease.nimlib.m;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

public final class f implements Application.ActivityLifecycleCallbacks {

    private static final f INSTANCE = new f();

    private int started;
    private Application registered;

    public static f i() {
        return INSTANCE;
    }

    public synchronized void a(Context context) {
        Context app = context == null ? null : context.getApplicationContext();
        if (app instanceof Application && app != registered) {
            ((Application) app).registerActivityLifecycleCallbacks(this);
            registered = (Application) app;
            started = 0;
        }
    }

    /** True while at least one activity is started. */
    public synchronized boolean e() {
        return started > 0;
    }

    @Override
    public synchronized void onActivityStarted(Activity activity) {
        started++;
    }

    @Override
    public synchronized void onActivityStopped(Activity activity) {
        if (started > 0) {
            started--;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
