// Part of the IM SDK stand-in: login and logout against the backend stand-in's /nim/login and /nim/logout.
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

final class AuthServiceImpl implements AuthService, AuthServiceObserver {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final List<Observer<StatusCode>> observers = new CopyOnWriteArrayList<Observer<StatusCode>>();
    private volatile StatusCode status = StatusCode.UNLOGIN;
    private volatile LoginInfo current;

    StatusCode status() {
        return status;
    }

    String account() {
        LoginInfo info = current;
        return info == null ? null : info.getAccount();
    }

    @Override
    public AbortableFuture<LoginInfo> login(final LoginInfo info) {
        final SimpleFuture<LoginInfo> future = new SimpleFuture<LoginInfo>();
        current = info;
        setStatus(StatusCode.LOGINING);
        LinkHttp.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The SDK's login runs over its long-lived link connection, but this stub
                    // sends a single HTTP request to /nim/login and reads only the JSON code.
                    String body = LinkHttp.request("/nim/login",
                            "accid=" + LinkHttp.enc(info.getAccount()) + "&token=" + LinkHttp.enc(info.getToken()));
                    int code = new JSONObject(body).getInt("code");
                    if (current != info) {
                        return;
                    }
                    if (future.isAborted()) {
                        current = null;
                        setStatus(StatusCode.UNLOGIN);
                    } else if (code == 200) {
                        setStatus(StatusCode.LOGINED);
                        future.success(info);
                    } else {
                        setStatus(StatusCode.PWD_ERROR);
                        future.failed(code);
                    }
                } catch (IOException | JSONException e) {
                    Log.e("IM", "login failed: " + e);
                    if (current == info) {
                        setStatus(StatusCode.NET_BROKEN);
                    }
                    future.exception(e);
                }
            }
        });
        return future;
    }

    @Override
    public void logout() {
        final LoginInfo info = current;
        current = null;
        setStatus(StatusCode.UNLOGIN);
        if (info == null) {
            return;
        }
        LinkHttp.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    LinkHttp.request("/nim/logout?accid=" + LinkHttp.enc(info.getAccount()), null);
                } catch (IOException e) {
                    Log.e("IM", "logout request failed: " + e);
                }
            }
        });
    }

    @Override
    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        if (register) {
            observers.add(observer);
        } else {
            observers.remove(observer);
        }
    }

    private void setStatus(final StatusCode code) {
        if (status == code) {
            return;
        }
        status = code;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                for (Observer<StatusCode> observer : observers) {
                    observer.onEvent(code);
                }
            }
        });
    }
}
