/*
 * Fetches the user's IM credentials from the app server, signs in to the IM SDK, and signs out
 * again on logOut. getIMAccount GETs I_IM_ACCOUNT, reads account and token from the JSON body,
 * saves both in IMAccountPreferences and caches the lower-cased account in IMCache. It then calls
 * login unless the same credentials are already logged in or logging in. login shows failure
 * toasts only while the activity passed to the constructor is still open, so an instance built
 * with the no-argument constructor never shows them. logOut clears both the preferences and the
 * cache.
 */
package com.jalvano.nateng.chat.widget;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hbsc.saitronsdk.utils.LogUtils;
import com.hbsc.saitronsdk.utils.ToastUtils;
import com.jalvano.nateng.chat.nim.IMAccountPreferences;
import com.jalvano.nateng.chat.nim.IMCache;
import com.jalvano.nateng.utils.NTGlobal;
import com.jalvano.sdk.mario.RestClient;
import com.jalvano.sdk.mario.callback.IError;
import com.jalvano.sdk.mario.callback.IFailure;
import com.jalvano.sdk.mario.callback.ISuccess;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

/**
 * IM账号：从服务器获取账号并登录，退出时注销并清除账号
 */
public class NIMController {

    private Activity activity;

    public NIMController() {
    }

    public NIMController(Activity activity) {
        this.activity = activity;
    }

    public void getIMAccount() {
        RestClient.builder()
                .url(NTGlobal.I_IM_ACCOUNT)
                .success(new ISuccess<String>() {
                    @Override
                    public void onSuccess(String response) {
                        // Both stay null if the body cannot be parsed, so the empty check below
                        // also covers parse errors.
                        String account = null;
                        String token = null;
                        try {
                            JSONObject object = JSON.parseObject(response);
                            account = object.getString("account");
                            token = object.getString("token");
                        } catch (Exception e) {
                            LogUtils.e("IM account parse error " + e.getMessage());
                        }
                        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(token)) {
                            LogUtils.e("IM account missing: " + response);
                            return;
                        }
                        // NIMClient.init has already logged in when the stored account is the same one.
                        StatusCode status = NIMClient.getStatus();
                        // Compared before saving, because the saves below overwrite the earlier
                        // credentials that this comparison needs.
                        boolean same = account.equals(IMAccountPreferences.getUserAccount())
                                && token.equals(IMAccountPreferences.getUserToken());
                        IMAccountPreferences.saveUserAccount(account);
                        IMAccountPreferences.saveUserToken(token);
                        // Cached lower-cased, matching what NIMInitManager caches on LOGINED.
                        IMCache.setAccount(account.toLowerCase());
                        // Login is skipped only when both credentials match and the SDK is LOGINED
                        // or LOGINING. For example, the same credentials with status UNLOGIN still
                        // log in, and a new token logs in even while LOGINED.
                        if (!same || (status != StatusCode.LOGINED && status != StatusCode.LOGINING)) {
                            login(account, token);
                        }
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg, String errBody) {
                        // Server errors and network failures only log; no login is attempted and
                        // the stored credentials stay as they were.
                        LogUtils.e("get IM account error " + code + " " + msg);
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        LogUtils.e("get IM account failure");
                    }
                })
                .build()
                .get();
    }

    private void login(String account, String token) {
        NIMClient.getService(AuthService.class).login(new LoginInfo(account, token))
                .setCallback(new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo param) {
                        LogUtils.i("IM login success " + param.getAccount());
                    }

                    @Override
                    public void onFailed(int code) {
                        LogUtils.e("IM login failed, code " + code);
                        showToast("聊天服务登录失败");
                    }

                    @Override
                    public void onException(Throwable exception) {
                        LogUtils.e("IM login error " + exception);
                        showToast("聊天服务连接失败");
                    }
                });
    }

    private void showToast(String text) {
        // Skips the toast when no activity was given or it is finishing, since the login callback
        // can arrive after the screen has closed.
        if (activity != null && !activity.isFinishing()) {
            ToastUtils.showShort(text);
        }
    }

    public void logOut() {
        NIMClient.getService(AuthService.class).logout();
        IMAccountPreferences.saveUserAccount("");
        IMAccountPreferences.saveUserToken("");
        IMCache.setAccount(null);
    }
}
