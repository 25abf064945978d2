/*
 * Signs the user in: initView fills the phone and password fields from saved preferences, business
 * asks for permissions, and once requestSuccess runs it logs in automatically when both values are
 * present. A login tap reads the trimmed fields into phoneNum and password before doLogin, which
 * validates them and calls LoginController.login only after permissions were granted. onNewIntent
 * takes fresh credentials from the incoming intent and logs in again.
 */
package com.jalvano.nateng.account.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.hbsc.saitronsdk.base.BaseActivity;
import com.hbsc.saitronsdk.utils.PreferencesUtils;
import com.hbsc.saitronsdk.utils.ToastUtils;
import com.jalvano.nateng.R;
import com.jalvano.nateng.account.controller.LoginController;
import com.jalvano.nateng.account.view.regist.SetUserTypeActivity;
import com.jalvano.nateng.utils.PermissionRequest;
import com.jalvano.nateng.widget.CustomClearableEditText;

public class LoginActivity extends BaseActivity {
    /**
     * Preference keys for the remembered phone and password; ModPwdActivity blanks the same "pwd"
     * key after a password change.
     */
    public static final String TYPE_PHONE = "phone";
    public static final String TYPE_PWD = "pwd";

    private LoginController loginController;
    @Bind(R.id.et_phonenum)
    CustomClearableEditText phoneEt;
    @Bind(R.id.et_password)
    CustomClearableEditText pwdEt;

    /**
     * 判断是否已经请求过权限 true：已经请求过权限false：多权限在请求的过程中
     */
    private boolean requestPermisson;
    private PermissionRequest permissionRequest;
    private String phoneNum;
    private String password;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_login;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setIntent(getIntent());
        loginController = new LoginController(this);

        phoneNum = PreferencesUtils.getStringValues(this, TYPE_PHONE);
        password = PreferencesUtils.getStringValues(this, TYPE_PWD);

        phoneEt.setText(phoneNum);
        pwdEt.setText(password);
    }

    @Override
    public void business() {
        requestPermission();
    }


    @OnClick({R.id.btn_register, R.id.btn_login, R.id.btn_forget_pwd})
    public void click(View view) {
        Intent it;
        switch (view.getId()) {
            case R.id.btn_register:
                it = new Intent(this, SetUserTypeActivity.class);
                startActivity(it);
                break;

            case R.id.btn_login:
                phoneNum = phoneEt.getText().toString().trim();
                password = pwdEt.getText().toString().trim();
                doLogin();
                break;
            case R.id.btn_forget_pwd:
                it = new Intent(this, ForgetPwdActivity.class);
                startActivity(it);
                break;

        }
    }

    /**
     * 使用传入的账号和密码重新登录
     *
     * @param intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Extras are read under the literal keys phone and pwd, equal to TYPE_PHONE and TYPE_PWD;
        // a missing extra ends in the matching toast inside doLogin, and without granted
        // permissions it requests them instead of logging in.
        phoneNum = intent.getStringExtra("phone");
        password = intent.getStringExtra("pwd");
        phoneEt.setText(phoneNum);
        pwdEt.setText(password);
        doLogin();
    }

    private void autoLogin() {
        // Runs only when both values are non-empty, so a launch with nothing saved just waits for
        // the user.
        if (!TextUtils.isEmpty(phoneNum) && !TextUtils.isEmpty(password)) {
            phoneEt.setText(phoneNum);
            pwdEt.setText(password);
            doLogin();
        }
    }

    public void doLogin() {
        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtils.showShort("请输入登录名或手机号");
            return;
        }

        if (TextUtils.isEmpty(password)) {
            ToastUtils.showShort("请输入密码");
            return;
        }

        // Until requestSuccess sets the flag, a login tap triggers the permission request again
        // instead of logging in; a later success runs autoLogin with the typed values, which then
        // logs in.
        if (!requestPermisson) {
            requestPermission();
        } else {
            loginController.login(phoneNum, password);
        }

    }


    /**
     * 请求权限
     */
    private void requestPermission() {
        // The PermissionRequest is created once and reused for every later request.
        if (permissionRequest == null) {
            permissionRequest = new PermissionRequest(this);
        }
        permissionRequest.request();
    }

    public void requestSuccess() {
        requestPermisson = true;
        autoLogin();
    }


}
