// Part of the IM SDK stand-in: a future whose result is handed to the callback on the main thread.
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

final class SimpleFuture<T> implements AbortableFuture<T> {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private RequestCallback<T> callback;
    private boolean done;
    private boolean aborted;
    private T result;
    private int code;
    private Throwable error;

    @Override
    public synchronized void setCallback(RequestCallback<T> callback) {
        this.callback = callback;
        if (done) {
            deliver();
        }
    }

    @Override
    public synchronized boolean abort() {
        if (done) {
            return false;
        }
        aborted = true;
        return true;
    }

    synchronized boolean isAborted() {
        return aborted;
    }

    void success(T result) {
        finish(result, 200, null);
    }

    void failed(int code) {
        finish(null, code, null);
    }

    void exception(Throwable error) {
        finish(null, 0, error);
    }

    private synchronized void finish(T result, int code, Throwable error) {
        if (done || aborted) {
            return;
        }
        done = true;
        this.result = result;
        this.code = code;
        this.error = error;
        if (callback != null) {
            deliver();
        }
    }

    private void deliver() {
        final RequestCallback<T> cb = callback;
        final T r = result;
        final int c = code;
        final Throwable e = error;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (e != null) {
                    cb.onException(e);
                } else if (c == 200) {
                    cb.onSuccess(r);
                } else {
                    cb.onFailed(c);
                }
            }
        });
    }
}
