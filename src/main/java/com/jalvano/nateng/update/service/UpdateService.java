package com.jalvano.nateng.update.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.hbsc.saitronsdk.utils.Global;
import com.hbsc.saitronsdk.utils.LogUtils;
import com.hbsc.saitronsdk.utils.ToastUtils;
import com.jalvano.sdk.mario.RestClient;
import com.jalvano.sdk.mario.callback.IError;
import com.jalvano.sdk.mario.callback.IFailure;
import com.jalvano.sdk.mario.callback.ISuccess;

import java.io.File;

/**
 * Downloads the APK named by the extra "apkUrl" (absolute, or a path on the server) into the app's
 * "apk" folder, offers to install it and stops.
 */
public class UpdateService extends Service {

    public static final String AUTHORITY = "com.jalvano.nateng.authority.fileprovider";

    private boolean downloading;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        String apkUrl = intent == null ? null : intent.getStringExtra("apkUrl");
        if (downloading) {
            return START_NOT_STICKY;
        }
        if (TextUtils.isEmpty(apkUrl)) {
            ToastUtils.showShort("下载地址为空");
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        downloading = true;
        ToastUtils.showShort("开始下载");
        RestClient.builder()
                .url(absoluteUrl(apkUrl))
                .dir(apkDir().getAbsolutePath())
                .name("NaTeng" + System.currentTimeMillis())
                .extension("apk")
                .success(new ISuccess<String>() {
                    @Override
                    public void onSuccess(String path) {
                        install(new File(path));
                        finish();
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg, String errBody) {
                        ToastUtils.showShort("下载出错" + code);
                        finish();
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        ToastUtils.showShort("下载失败");
                        finish();
                    }
                })
                .build()
                .download();
        return START_NOT_STICKY;
    }

    private void finish() {
        downloading = false;
        stopSelf();
    }

    private static String absoluteUrl(String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        return Global.AUTH_ROOT + "/" + (url.startsWith("/") ? url.substring(1) : url);
    }

    private File apkDir() {
        File dir = getExternalFilesDir("apk");
        return dir != null ? dir : new File(getFilesDir(), "apk");
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(this, AUTHORITY, apk);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(apk);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            startActivity(intent);
        } catch (RuntimeException e) {
            // no FileProvider path for the file, or no installer
            LogUtils.e("install apk failed: " + e);
            ToastUtils.showShort("安装失败");
        }
    }
}
