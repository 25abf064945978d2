/*
 * Builds the IM SDK options: the app key from NTGlobal and a storage root in a "nim" folder under
 * the app's cache directory.
 */
package com.jalvano.nateng.chat.nim;

import android.content.Context;

import com.jalvano.nateng.utils.NTGlobal;
import com.netease.nimlib.sdk.SDKOptions;

import java.io.File;

/**
 * IMSDK初始化配置
 */
public class NimSDKOptionConfig {

    public static SDKOptions getSDKOptions(Context context) {
        SDKOptions options = new SDKOptions();
        options.appKey = NTGlobal.IM_APPKEY;
        // 消息、图片等数据的存放目录
        options.sdkStorageRootPath = getAppCacheDir(context);
        return options;
    }

    /**
     * 外部缓存目录可用时用它，否则用内部缓存目录
     */
    public static String getAppCacheDir(Context context) {
        // getExternalCacheDir returns null when external storage is unavailable, which is why the
        // internal cache directory is the fallback.
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath() + "/nim";
    }
}
