/*
 * Resets an account password using a phone verification code. The phone number comes from the
 * launching intent. Tapping the send-code view checks the number, starts a 60-second countdown on
 * that view and asks the server to send a code. Tapping OK checks the new password and the code,
 * then sends all three in a PUT request. On success it opens LoginActivity with the phone and new
 * password and closes itself, and server errors go to JsonErrParseUtils.
 */
package com.jalvano.nateng.account.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.hbsc.saitronsdk.base.BaseActivity;
import com.hbsc.saitronsdk.utils.ToastUtils;
import com.hbsc.saitronsdk.utils.errparse.JsonErrParseUtils;
import com.jalvano.nateng.R;
import com.jalvano.sdk.mario.RestClient;
import com.jalvano.sdk.mario.callback.IDismissLoading;
import com.jalvano.sdk.mario.callback.IError;
import com.jalvano.sdk.mario.callback.IFailure;
import com.jalvano.sdk.mario.callback.IShowLoading;
import com.jalvano.sdk.mario.callback.ISuccess;

public class SetPwdAgainActivity extends BaseActivity {
    @Bind(R.id.iv_left)
    ImageView ivLeft;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_sendyzm)
    TextView sendYzmTv;
    @Bind(R.id.et_code)
    EditText codeEt;
    @Bind(R.id.iv_pwd_visible)
    ImageView pwdVisibleIv;
    @Bind(R.id.et_pwd)
    EditText pwdEt;

    /**
     * Read in business from the "phoneNum" extra and used by both requests; only sendYZM checks it
     * before use.
     */
    private String phoneNum;

    /**
     * Whether the password is shown as plain text. It starts false, so the first tap on the eye
     * icon reveals the text and shows the open-eye image.
     */
    private boolean pwdShown;

    /**
     * 定时器
     */
    private CountDownTimer timer;
    /**
     * Countdown length in milliseconds (60 000). countTimeDown ticks it once per second.
     */
    private final long TIME = 60 * 1000;


    @Override
    public void initView(Bundle savedInstanceState) {
        tvTitle.setText("重置密码");
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_resetpwd;
    }

    @Override
    public void business() {
        phoneNum=getIntent().getStringExtra("phoneNum");
    }

    /**
     * Single entry point for the four clickable views wired by the view binder; it branches on the
     * tapped view's id.
     */
    @OnClick({R.id.btn_ok,R.id.iv_left,R.id.tv_sendyzm,R.id.iv_pwd_visible})
    public void click(View view){
        switch (view.getId()){
            case R.id.btn_ok:
                modPwd();
                break;
            case R.id.tv_sendyzm:
                sendYZM();
                break;
            case R.id.iv_pwd_visible:
                if (pwdShown) {
                    //修改为隐藏
                    pwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    pwdVisibleIv.setImageResource(R.mipmap.ic_eye_close);
                }else{
                    // HideReturnsTransformationMethod shows the characters as typed, while
                    // PasswordTransformationMethod masks them.
                    pwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    pwdVisibleIv.setImageResource(R.mipmap.ic_eye_open);
                }
                //切换后将EditText光标置于末尾
                pwdEt.setSelection(pwdEt.getText().toString().length());

                // Flipped after the branch runs, so the next tap takes the other branch.
                pwdShown = !pwdShown;
                break;
            case R.id.iv_left:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Validates locally before any request. The trimmed password must be 6 to 16 characters, so
     * "abc12" (5) or a 17-character value gets a toast and nothing is sent. A non-empty code is
     * then required. Only after both checks is the PUT built with phone, password and code as
     * parameters.
     */
    private void modPwd(){
        // Because of the trim, leading or trailing spaces are neither counted toward the length
        // nor sent.
        String pwd = pwdEt.getText().toString().trim();
        if(TextUtils.isEmpty(pwd)){
            ToastUtils.showShort("请填写新密码");
            return;
        }else{
            if(pwd.length()<6||pwd.length()>16){
                ToastUtils.showShort("请设置6-16位新密码");
                return;
            }
        }
        String code = codeEt.getText().toString().trim();
        if (TextUtils.isEmpty(code)){
            ToastUtils.showShort("请填写验证码");
            return;
        }

        RestClient.builder()
                .url("UserSecurity/ChangePasswordByPhoneCode")
                .params("model.Cellphone",phoneNum)
                .params("model.Password",pwd)
                .params("model.PhoneCode",code)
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
                    public void onSuccess(String response) {
                        ToastUtils.showShort("密码修改成功！");

                        // On success the login screen opens with the phone and new password, and
                        // this one closes, so Back does not return here.
                        Intent intent = new Intent(SetPwdAgainActivity.this, LoginActivity.class);
                        intent.putExtra("phone", phoneNum);
                        // LoginActivity receives the trimmed password that was sent to the server,
                        // not the raw field text.
                        intent.putExtra("pwd", pwd);
                        startActivity(intent);

                        finish();

                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg,String errMsg) {
                        // Closes the loading dialog here as well, then passes the error text to
                        // JsonErrParseUtils.
                        stopLoadingDialog();

                        JsonErrParseUtils.builder().build().parse(errMsg);

                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {

                    }
                })
                .build().put();
    }
    @Override
    public void onResume() {
        super.onResume();



    }

    @Override
    public void onPause() {
        super.onPause();

    }


    /**
     * Requires a non-empty phone number of exactly 11 characters; a 10-character value, for
     * example, shows tip_phone_err and sends nothing. The countdown starts before the request is
     * built, so the view stays locked for the full minute whatever the request returns.
     */
    private void sendYZM(){
        if (TextUtils.isEmpty(phoneNum)||phoneNum.length()!=11){
            ToastUtils.showShort(R.string.tip_phone_err);
            return;
        }
        countTimeDown();

        RestClient.builder()
                .url("UserSecurity/SendChangePasswordPhoneCode")
                .params("cellphone",phoneNum)
                .showloading(new IShowLoading() {
                    // The loading callbacks are empty, so no dialog appears while the code request
                    // runs, and a success shows nothing to the user.
                    @Override
                    public void showLoading() {
                    }
                })
                .dismissloading(new IDismissLoading() {
                    @Override
                    public void dismissLoading() {
                    }
                })
                .success(new ISuccess<String>() {
                    @Override
                    public void onSuccess(String response) {

                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code,String msg, String errMsg) {

                        JsonErrParseUtils.builder().build().parse(errMsg);

                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {

                    }
                })
                .build().get();

    }

    /**
     * Builds the timer on first use and reuses it afterwards. Calling start() again begins the
     * count from 60 seconds once more.
     */
    private void countTimeDown() {
        if (timer == null) {
            timer = new CountDownTimer(TIME, 1000) {

                // Shows whole seconds left by integer division; 59 400 ms, for example, gives
                // "已发送(59)". Disabling the view blocks further taps until onFinish.
                @Override
                public void onTick(long millisUntilFinished) {
                    sendYzmTv.setEnabled(false);
                    sendYzmTv.setText("已发送" + "(" + millisUntilFinished / 1000 + ")");
                    sendYzmTv.setBackgroundResource(R.drawable.regist_btn_bg_send);
                }

                // Restores the original label, background and enabled state, so a new code can be
                // requested.
                @Override
                public void onFinish() {
                    sendYzmTv.setEnabled(true);
                    sendYzmTv.setText("发验证码");
                    sendYzmTv.setBackgroundResource(R.drawable.regist_btn_bg_normal);
                }
            };
        }
        timer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling stops pending ticks from touching sendYzmTv after the activity is gone.
        // Setting the field to null means countTimeDown would build a fresh timer.
        if(timer!=null){
            timer.cancel();
            timer = null;
        }
    }
}
