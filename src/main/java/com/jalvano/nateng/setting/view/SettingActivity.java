/*
 * Runs the settings screen, which shows a title and the app version and handles four tappable
 * views: back, change password, update check and sign-out. Sign-out goes through a confirmation
 * dialog. Confirming fires the server logout request and the chat logout, blanks the stored phone,
 * pwd and token_stamp values, opens the login screen and finishes every activity tracked by
 * ActivityManager.
 */
package com.jalvano.nateng.setting.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.hbsc.saitronsdk.base.BaseActivity;
import com.hbsc.saitronsdk.base.BaseApplication;
import com.hbsc.saitronsdk.common.ActivityManager;
import com.hbsc.saitronsdk.utils.PreferencesUtils;
import com.hbsc.saitronsdk.utils.XAppUtils;
import com.jalvano.nateng.R;
import com.jalvano.nateng.account.view.LoginActivity;
import com.jalvano.nateng.account.view.ModPwdActivity;
import com.jalvano.nateng.chat.widget.NIMController;
import com.jalvano.nateng.utils.UpdateApkManager;
import com.jalvano.nateng.widget.CustomDialog;
import com.jalvano.sdk.mario.RestClient;
import com.jalvano.sdk.mario.callback.IDismissLoading;
import com.jalvano.sdk.mario.callback.IError;
import com.jalvano.sdk.mario.callback.IFailure;
import com.jalvano.sdk.mario.callback.IShowLoading;
import com.jalvano.sdk.mario.callback.ISuccess;

public class SettingActivity extends BaseActivity {

    @Bind(R.id.iv_left)
    ImageView ivLeft;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_version)
    TextView tvVersion;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvTitle.setText("设置");
    }

    @Override
    public void business() {
        // The version label is filled in business rather than initView, from the package's version
        // name.
        tvVersion.setText(XAppUtils.getVersionName(this));
    }

    @OnClick({R.id.tv_exit,R.id.iv_left,R.id.update_layout,R.id.mod_pwd_layout})
    public void click(View view) {
        switch (view.getId()) {

            case R.id.mod_pwd_layout:
                Intent intent = new Intent(SettingActivity.this,ModPwdActivity.class);
                startActivity(intent);
                break;

            case R.id.update_layout:
                // Uses the shared UpdateApkManager instance, giving it this activity as context
                // before it runs the check.
                UpdateApkManager.getInstance().context(this).checkAppUpdate(true);
                break;

            case R.id.tv_exit:
                showExitDialog();
                break;

            case R.id.iv_left:
                finish();
                break;
        }
    }

    private void showExitDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage("确认退出该账号吗？");
        builder.setTitle("退出提示");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is closed before the logout and navigation steps that tear down the
                // activity stack.
                dialog.dismiss();

                // logOut only starts an asynchronous request, so the credentials below are cleared
                // and the login screen opened without waiting for the server's reply.
                logOut();

                // The keys are overwritten with empty strings rather than removed from the
                // preferences.
                PreferencesUtils.saveString(BaseApplication.getInstance(),"phone","");
                PreferencesUtils.saveString(BaseApplication.getInstance(),"pwd","");
                PreferencesUtils.saveString(BaseApplication.getInstance(),"token_stamp","");

                Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                startActivity(intent);
                ActivityManager.getInstance().finishAllActivity();
            }
        });

        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.create().show();
    }

    private void logOut() {
        // The loading dialog covers the request, but the success, error and failure callbacks are
        // all empty, so the server's answer never changes what the user sees.
        RestClient.builder()
                .url("UserSecurity/Logout")
                .showloading(new IShowLoading() {
                    @Override
                    public void showLoading() {
                        startLoadingDialog();
                    }
                })
                .dismissloading(new IDismissLoading() {
                    @Override
                    public void dismissLoading() {
                        stopLoadingDialog();
                    }
                })
                .success(new ISuccess<String>() {
                    @Override
                    public void onSuccess(String result) {

                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg,String message) {

                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {

                    }
                })
                .build()
                .get();

        // The chat logout runs as soon as the request is issued, independent of whether the server
        // logout succeeds.
        new NIMController().logOut();

    }
}
