// Stand-in for Aria 3.0/3.1 DownloadReceiver: holds the listener for the downloads it loads.
package com.arialyy.aria.core.download;

import com.arialyy.aria.core.Aria;

public class DownloadReceiver {
    private Aria.DownloadSchedulerListener listener;

    public DownloadReceiver addSchedulerListener(Aria.DownloadSchedulerListener listener) {
        this.listener = listener;
        return this;
    }

    public DownloadTarget load(String downloadUrl) {
        return new DownloadTarget(downloadUrl, listener);
    }
}
