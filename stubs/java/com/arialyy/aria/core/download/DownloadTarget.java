// Stand-in for Aria 3.0/3.1 DownloadTarget: where one url is saved, and its start.
package com.arialyy.aria.core.download;

import com.arialyy.aria.core.Aria;

public class DownloadTarget {
    private final String url;
    private final Aria.DownloadSchedulerListener listener;
    private String path;

    DownloadTarget(String url, Aria.DownloadSchedulerListener listener) {
        this.url = url;
        this.listener = listener;
    }

    public DownloadTarget setDownloadPath(String downloadPath) {
        path = downloadPath;
        return this;
    }

    public void start() {
        new DownloadTask(url, path, listener).start();
    }
}
