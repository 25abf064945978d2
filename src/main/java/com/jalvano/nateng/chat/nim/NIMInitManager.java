/*
 * Keeps IMCache's account in step with the IM SDK's login status. A single instance owns one
 * observer: init(true) registers it with the SDK's online-status stream and init(false) removes
 * it, passing the same observer object both times. On LOGINED the account stored in
 * IMAccountPreferences is cached lower-cased; on UNLOGIN or PWD_ERROR the cache is cleared, and
 * every other status code leaves it unchanged.
 */
package com.jalvano.nateng.chat.nim;

import com.hbsc.saitronsdk.utils.LogUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;

/**
 * IM全局观察者注册：登录状态变化时更新缓存的账号
 */
public class NIMInitManager {

    private static final NIMInitManager instance = new NIMInitManager();

    public static NIMInitManager getInstance() {
        return instance;
    }

    private final Observer<StatusCode> onlineStatusObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode code) {
            LogUtils.i("IM status " + code);
            if (code == StatusCode.LOGINED) {
                String account = IMAccountPreferences.getUserAccount();
                IMCache.setAccount(account.toLowerCase());
            } else if (code == StatusCode.UNLOGIN || code == StatusCode.PWD_ERROR) {
                IMCache.setAccount(null);
            }
        }
    };

    private NIMInitManager() {
    }

    public void init(boolean register) {
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(onlineStatusObserver, register);
    }
}
