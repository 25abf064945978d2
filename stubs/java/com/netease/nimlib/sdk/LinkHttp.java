// Part of the IM SDK stand-in: calls the backend stand-in's /nim/* endpoints on the link address that the LBS manager gives, moving to the next address on an I/O error.
package com.netease.nimlib.sdk;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

final class LinkHttp {

    static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "IM-core");
            t.setDaemon(true);
            return t;
        }
    });

    /** The link answered, but not with 200: no reason to move to another address. */
    static final class StatusException extends IOException {
        StatusException(String message) {
            super(message);
        }
    }

    private LinkHttp() {
    }

    static String enc(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** form != null makes a POST of that url-encoded form, else a GET. */
    static String request(String pathAndQuery, String form) throws IOException {
        com.netease.nimlib.m.c.b.b lbs = com.netease.nimlib.m.c.b.b.a();
        int tries = Math.max(1, com.netease.nimlib.m.c.b.b.j().length);
        IOException last = null;
        for (int i = 0; i < tries; i++) {
            String link = lbs.d().a();
            if (TextUtils.isEmpty(link)) {
                throw new IOException("no link address");
            }
            try {
                return call("http://" + link + pathAndQuery, form);
            } catch (StatusException e) {
                throw e;
            } catch (IOException e) {
                Log.e("IM", "link " + link + " failed: " + e);
                last = e;
                lbs.g();
            }
        }
        throw last;
    }

    private static String call(String url, String form) throws IOException {
        HttpURLConnection conn = com.netease.nimlib.j.a.c.b.a(url, form != null ? "POST" : "GET");
        com.netease.nimlib.j.a.c.b.a(conn, "IM-Android", 15000, 15000, null);
        try {
            if (form != null) {
                conn.setDoOutput(true);
                com.netease.nimlib.j.a.c.b.a(conn, "Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(form.getBytes("UTF-8"));
                } finally {
                    out.close();
                }
            }
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new StatusException("HTTP " + code + " from " + url);
            }
            return com.netease.nimlib.j.a.c.b.a(conn.getInputStream());
        } finally {
            conn.disconnect();
        }
    }
}
