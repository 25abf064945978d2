// Stand-in for the saitron base library's task executor: delayed runs on the main looper.
package com.hbsc.saitronsdk.utils;

import android.os.Handler;
import android.os.Looper;

public class TaskExecutor {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void scheduleTaskOnUiThread(long delayMs, Runnable task) {
        MAIN.postDelayed(task, delayMs);
    }
}
