package com.jalvano.nateng.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.hbsc.saitronsdk.base.BaseApplication;
import com.hbsc.saitronsdk.utils.PreferencesUtils;

import java.io.File;

/**
 * The stored user type, the identity review status of this session, file sizes and package info.
 */
public class CommonUtils {

    /**
     * -1 no review, 0 pending, 1 accepted, 2 refused; set by the workbench and Me tabs.
     */
    private static int authStatus = -1;

    /**
     * The user type saved at login ("Doctor", "Medical", "Business"), "" when none.
     */
    public static String getUserType() {
        String type = PreferencesUtils.getStringValues(BaseApplication.getInstance(), "usertype");
        return type == null ? "" : type;
    }

    /**
     * True when the user's identity review has been accepted.
     */
    public static boolean checkIdentify() {
        return authStatus == 1;
    }

    public static int getAuthStatus() {
        return authStatus;
    }

    public static void setAuthStatus(int status) {
        authStatus = status;
    }

    /**
     * Size in bytes, 0 for a missing file.
     */
    public static long getFileSize(File file) {
        if (file == null || !file.isFile()) {
            return 0;
        }
        return file.length();
    }

    /**
     * This app's package info; when the package manager does not know it, one that carries at least
     * the package name.
     */
    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            PackageInfo info = new PackageInfo();
            info.packageName = context.getPackageName();
            return info;
        }
    }
}
