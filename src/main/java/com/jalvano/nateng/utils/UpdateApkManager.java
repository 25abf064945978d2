/*
 * Checks the server for a newer app build and offers to install it. Callers take the shared
 * instance, set a Context with context(), then call checkAppUpdate(). That method compares the
 * installed version code with the id returned from NTGlobal.I_UPDATE. When the server's id is
 * higher it shows a dialog whose confirm button starts UpdateService with the URL in the "apkUrl"
 * extra. The isToast flag decides whether the user hears about up-to-date or failed checks.
 */
package com.jalvano.nateng.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.hbsc.saitronsdk.common.ActivityManager;
import com.hbsc.saitronsdk.utils.ToastUtils;
import com.hbsc.saitronsdk.utils.XAppUtils;
import com.hbsc.saitronsdk.utils.errparse.JsonErrParseUtils;
import com.jalvano.nateng.R;
import com.jalvano.nateng.main.model.UpdateEntity;
import com.jalvano.nateng.update.service.UpdateService;
import com.jalvano.nateng.widget.CustomDialog;
import com.jalvano.sdk.mario.RestClient;
import com.jalvano.sdk.mario.callback.IError;
import com.jalvano.sdk.mario.callback.IFailure;
import com.jalvano.sdk.mario.callback.ISuccess;

import java.lang.ref.WeakReference;

public class UpdateApkManager {

    private static UpdateApkManager instance;

    /** Weak, so the static instance does not keep a destroyed Activity. */
    private WeakReference<Context> context;
    private boolean isToast;

    /**
     * Creates the instance on first call and returns the same object afterwards, so the context
     * stored by context() is shared by every caller until replaced.
     */
    public static UpdateApkManager getInstance() {
        if (instance == null) {
            synchronized (UpdateApkManager.class) {
                instance = new UpdateApkManager();
            }
        }
        return instance;
    }

    /**
     * Must precede checkAppUpdate and showUpdateDialog: both call this.context.get(), which throws
     * NullPointerException while the field is still null.
     */
    public UpdateApkManager context(Context context) {
        this.context = new WeakReference<>(context);
        return this;
    }

    public UpdateApkManager checkAppUpdate(boolean isToast) {
        // Read before the request so the anonymous callbacks can capture it; e.g. installed code
        // 12 with server id 13 shows the dialog, while id 12 counts as current.
        int currentVcode = XAppUtils.getVersionCode(context.get());//获取本地应用版本

        //请求服务端，新版本的更新信息
        RestClient.builder()
                .url(NTGlobal.I_UPDATE)
                .success(new ISuccess<UpdateEntity>() {
                    @Override
                    public void onSuccess(UpdateEntity response) {
                        int id = response.getId();
                        if (id > currentVcode) {//需要更新
                            showUpdateDialog(response.getFileSource(), response.getDescription(), response.isForced());
                        } else {//当前是最新版本
                            if (isToast)
                                ToastUtils.showShort("您已安装了最新版");
                        }
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg, String errMsg) {
                        // A 404 from the update endpoint is treated as having no newer version
                        // rather than as an error; other codes reach JsonErrParseUtils only when
                        // isToast is set.
                        if (code == 404) {
                            if (isToast)
                                ToastUtils.showShort("您已安装了最新版");
                        } else if (isToast) {
                            JsonErrParseUtils.builder().build().parse(errMsg);
                        }
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        if (isToast)
                            ToastUtils.showLong(R.string.network_failed);
                    }
                })
                .build()
                .get();
        // Returns this for chaining; the update decision is made in the callbacks, not here.
        return this;
    }

    private void download(String downloadUrl) {
        ToastUtils.showShort("开始下载");
        RestClient.builder()
                .url(downloadUrl)
                .success(new ISuccess<String>() {
                    @Override
                    public void onSuccess(String response) {

                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg, String errMsg) {
                        ToastUtils.showShort("下载出错" + code);
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        ToastUtils.showShort("下载失败");
                    }
                })
                .dir("apk")
                .extension("apk")
                .name("NaTeng" + System.currentTimeMillis())
                .build()
                .download();
    }

    /**
     * apk更新提示
     *
     * @param url
     * @param updateMsg
     * @param isForce   是否强制更新
     */
    public void showUpdateDialog(final String url, String updateMsg, boolean isForce) {
        // Read once into a final local so both button listeners use the same Context; if the
        // referent has been collected, this is null.
        final Context context = this.context.get();
        // Forced updates label the negative button as exit instead of cancel, since declining then
        // closes the app.
        String btn = isForce ? "退出" : "取消";

        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setMessage(updateMsg);
        builder.setTitle("更新提示");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                //启动Service
                Intent intent = new Intent(context, UpdateService.class);
                intent.putExtra("apkUrl", url);
                context.startService(intent);
            }
        });
        builder.setNegativeButton(btn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Declining a forced update finishes every activity ActivityManager tracks, then
                // ends the process with System.exit(0); a non-forced decline only dismisses the
                // dialog.
                if (isForce) {
                    ActivityManager.getInstance().finishAllActivity();
                    System.exit(0);
                }
            }
        });

        builder.create().show();
    }

}
