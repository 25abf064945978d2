/*
 * Changes the password given the current one: commit checks both fields are non-empty, then sends
 * a PUT to UserSecurity/ChangePasswordByOriginal with model.Original and model.Password. On
 * success it blanks the stored password and token_stamp, opens LoginActivity and calls
 * finishAllActivity; error responses go to JsonErrParseUtils and failures to a toast.
 */
package com.jalvano.nateng.account.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.hbsc.saitronsdk.base.BaseActivity;
import com.hbsc.saitronsdk.base.BaseApplication;
import com.hbsc.saitronsdk.common.ActivityManager;
import com.hbsc.saitronsdk.utils.LogUtils;
import com.hbsc.saitronsdk.utils.PreferencesUtils;
import com.hbsc.saitronsdk.utils.ToastUtils;
import com.hbsc.saitronsdk.utils.errparse.JsonErrParseUtils;
import com.jalvano.nateng.R;
import com.jalvano.sdk.mario.RestClient;
import com.jalvano.sdk.mario.RestClientBuilder;
import com.jalvano.sdk.mario.callback.IError;
import com.jalvano.sdk.mario.callback.IFailure;
import com.jalvano.sdk.mario.callback.ISuccess;

public class ModPwdActivity extends BaseActivity {

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.iv_left)
    ImageView ivLeft;
    @Bind(R.id.et_oldpwd)
    EditText edOld;
    @Bind(R.id.et_newpwd)
    EditText edNew;
    @Bind(R.id.btn_commit)
    Button btnCommit;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_modpwd;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvTitle.setText("修改密码");
    }

    @Override
    public void business() {

    }


    @OnClick({R.id.iv_left, R.id.btn_commit})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                this.finish();
                break;
            case R.id.btn_commit:
                commit();
                break;
        }
    }

    private void commit() {
        // Text is used untrimmed, so a value of only spaces passes the empty checks and is sent as
        // is.
        String oldPwd = edOld.getText().toString();
        String newPwd = edNew.getText().toString();
        if (TextUtils.isEmpty(oldPwd)) {
            ToastUtils.showShort("请输入原密码");
            return;
        }

        if (TextUtils.isEmpty(newPwd)) {
            ToastUtils.showShort("请输入新密码");
            return;
        }
        // Nothing is sent until build().put() at the end; the builder only collects the url, the
        // params and the three callbacks.
        RestClientBuilder builder = RestClient.builder()
                .url("UserSecurity/ChangePasswordByOriginal")
                .params("model.Original", edOld.getText().toString())
                .params("model.Password", edNew.getText().toString())
                .success(new ISuccess<String>() {
                    @Override
                    public void onSuccess(String response) {
                        LogUtils.i("dev mod pwd suc-------------");
                        ToastUtils.showLong("修改密码成功");

                        // Blanking "pwd", the key LoginActivity reads as TYPE_PWD, means the login
                        // screen opens with an empty password field and autoLogin will not fire.
                        PreferencesUtils.saveString(BaseApplication.getInstance(), "pwd", "");//清空保存的登录密码
                        // token_stamp is blanked in the same preferences, using the application
                        // instance as context rather than this activity.
                        PreferencesUtils.saveString(BaseApplication.getInstance(), "token_stamp", "");
                        Intent intent = new Intent(ModPwdActivity.this, LoginActivity.class);
                        // The login screen is launched before finishAllActivity; startActivity
                        // does not create the new activity at once, so the new LoginActivity does
                        // not exist yet when finishAllActivity runs.
                        startActivity(intent);
                        ActivityManager.getInstance().finishAllActivity();
                    }
                }).error(new IError() {
                    @Override
                    public void onError(int code, String msg, String errMsg) {
                        JsonErrParseUtils.builder()
                                .build()
                                .parse(errMsg);
                    }
                }).failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        ToastUtils.showShort("修改密码失败");
                    }
                });
        builder.build().put();
    }

    /**
     * These lifecycle overrides only call through to BaseActivity.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
