// Stand-in for Aria 3.0/3.1 DownloadTask: downloads one url to a file over HttpURLConnection on its own
// thread and reports start, progress (about once a second), completion or failure on the main looper.
package com.arialyy.aria.core.download;

import android.os.Handler;
import android.os.Looper;

import com.arialyy.aria.core.Aria;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

public class DownloadTask {
    private static final int START = 0, RUNNING = 1, COMPLETE = 2, FAIL = 3;
    private final String url, path;
    private final Aria.DownloadSchedulerListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile long fileSize, current, speed;

    DownloadTask(String url, String path, Aria.DownloadSchedulerListener listener) {
        this.url = url;
        this.path = path;
        this.listener = listener;
    }

    void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                download();
            }
        }, "aria-download").start();
    }

    private void download() {
        HttpURLConnection conn = null;
        File file = path == null ? null : new File(path);
        try {
            if (file == null) throw new IOException("no download path");
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) throw new IOException("HTTP " + conn.getResponseCode());
            fileSize = conn.getContentLengthLong();
            File dir = file.getParentFile();
            if (dir != null && !dir.exists() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
            post(START);
            // Each run rewrites the file from its first byte over a single connection on one
            // thread. Aria itself can resume a partial download and split it across several
            // threads, which this stub does not.
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long last = System.currentTimeMillis(), lastBytes = 0;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    current += n;
                    long now = System.currentTimeMillis();
                    if (now - last >= 1000) {
                        speed = (current - lastBytes) * 1000 / (now - last);
                        last = now;
                        lastBytes = current;
                        post(RUNNING);
                    }
                }
            }
            if (fileSize <= 0) fileSize = current;
            post(COMPLETE);
        } catch (Exception e) {
            e.printStackTrace();
            if (file != null) file.delete();
            post(FAIL);
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    private void post(final int event) {
        if (listener == null) return;
        main.post(new Runnable() {
            @Override
            public void run() {
                switch (event) {
                    case START: listener.onTaskStart(DownloadTask.this); break;
                    case RUNNING: listener.onTaskRunning(DownloadTask.this); break;
                    case COMPLETE: listener.onTaskComplete(DownloadTask.this); break;
                    default: listener.onTaskFail(DownloadTask.this); break;
                }
            }
        });
    }

    /** Percent done, 0-100. */
    public int getPercent() {
        return fileSize > 0 ? (int) (current * 100 / fileSize) : 0;
    }

    public String getConvertFileSize() {
        return convert(fileSize);
    }

    public String getConvertSpeed() {
        return convert(speed) + "/s";
    }

    private static String convert(long bytes) {
        if (bytes < 1024) return bytes + "b";
        String[] units = {"kb", "mb", "gb"};
        double value = bytes;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", value, units[unit]);
    }
}
