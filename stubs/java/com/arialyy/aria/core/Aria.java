// Stand-in for the Aria 3.0/3.1 download entry point: Aria.download(owner) and its scheduler listener.
package com.arialyy.aria.core;

import com.arialyy.aria.core.download.DownloadReceiver;
import com.arialyy.aria.core.download.DownloadTask;

public class Aria {
    private Aria() {
    }

    /** Any owner is accepted; each call gives a receiver whose listener sees only the tasks it starts. */
    public static DownloadReceiver download(Object owner) {
        return new DownloadReceiver();
    }

    /** Task callbacks, all on the main looper; override the ones wanted. */
    public static class DownloadSchedulerListener {
        public void onTaskStart(DownloadTask task) {
        }

        public void onTaskStop(DownloadTask task) {
        }

        public void onTaskCancel(DownloadTask task) {
        }

        public void onTaskFail(DownloadTask task) {
        }

        public void onTaskComplete(DownloadTask task) {
        }

        public void onTaskRunning(DownloadTask task) {
        }
    }
}
