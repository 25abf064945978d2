/*
 * Application subclass that records itself as a process-wide singleton in onCreate and then starts
 * the NIM instant-messaging SDK. NIMClient.init runs in every process of the app, using any stored
 * login. PinYin, the UIKit, notifications, the init manager and the empty AV chat hook run only in
 * the main process. attachBaseContext installs MultiDex before onCreate, so classes in secondary
 * dex files can be loaded by the time initIM runs.
 */
package com.jalvano.nateng;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.hbsc.saitronsdk.base.BaseApplication;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.UIKitOptions;
import com.netease.nim.uikit.business.contact.core.query.PinYin;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.util.NIMUtil;
import com.jalvano.nateng.chat.nim.IMAccountPreferences;
import com.jalvano.nateng.chat.nim.IMCache;
import com.jalvano.nateng.chat.nim.NIMInitManager;
import com.jalvano.nateng.chat.nim.NimSDKOptionConfig;
import com.jalvano.nateng.chat.nim.SessionHelper;

public class NTApplication extends BaseApplication {

    /**
     * Assigned in onCreate, so getInstance returns null for code that runs earlier, such as
     * attachBaseContext.
     */
    private static NTApplication instance;
    public static NTApplication getInstance(){
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);

    }

    private void initIM(){
        // IMCache receives the context before NIMClient.init, and getLoginInfo, called as an
        // argument here, may also write the account into IMCache.
        IMCache.setContext(this);
        NIMClient.init(this, getLoginInfo(), NimSDKOptionConfig.getSDKOptions(this));
        // Everything below depends on the main-process check; other processes of the app stop
        // after NIMClient.init.
        if (NIMUtil.isMainProcess(this)) {
            PinYin.init(this);
            PinYin.validate();
            initUIKit();
            NIMClient.toggleNotification(true);
            NIMInitManager.getInstance().init(true);
            initAVChatKit();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        initIM();
    }
    /**
     * 如果已经存在用户登录信息，返回LoginInfo，否则返回null即可
     */
    private LoginInfo getLoginInfo() {
        String account = IMAccountPreferences.getUserAccount();
        String token = IMAccountPreferences.getUserToken();

        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
            LoginInfo loginInfo=new LoginInfo(account, token);
            // The account is stored lowercased, so "User01" is kept as "user01" in IMCache, while
            // LoginInfo gets the original case.
            IMCache.setAccount(account.toLowerCase());
            return loginInfo;
        } else {
            return null;
        }
    }

    /**
     * 云信UIKit相关接口
     */
    private void initUIKit() {
        // 初始化
        NimUIKit.init(this, buildUIKitOptions());

        // 会话窗口的定制初始化
        SessionHelper.init();
    }

    private UIKitOptions buildUIKitOptions() {
        UIKitOptions options = new UIKitOptions();
        // 设置app图片/音频/日志等缓存目录
        options.appCacheDir = NimSDKOptionConfig.getAppCacheDir(this) + "/app";
        return options;
    }

    private void initAVChatKit() {
    }

}
