/*
 * Registration step that collects a phone number and an SMS verification code. Taps on the back
 * icon, the send-code label, the register button and the agreement link all reach click, which
 * dispatches by view id. sendYZM requests a code from the server and starts a sixty-second
 * countdown that disables the send label. toNextStep checks that both fields are filled and hands
 * the phone, the code and the incoming TYPE value to SetPwdActivity. countTimeDown and onDestroy
 * share the timer field, and onDestroy cancels it.
 */
package com.jalvano.nateng.account.view.regist;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.hbsc.saitronsdk.base.BaseActivity;
import com.hbsc.saitronsdk.utils.Global;
import com.hbsc.saitronsdk.utils.ToastUtils;
import com.hbsc.saitronsdk.utils.errparse.JsonErrParseUtils;
import com.jalvano.nateng.R;
import com.jalvano.nateng.account.view.SetPwdActivity;
import com.jalvano.nateng.widget.CustomClearableEditText;
import com.jalvano.nateng.widget.WebCongigEntity;
import com.jalvano.nateng.widget.WebViewActivity;
import com.jalvano.sdk.mario.RestClient;
import com.jalvano.sdk.mario.callback.IDismissLoading;
import com.jalvano.sdk.mario.callback.IError;
import com.jalvano.sdk.mario.callback.IFailure;
import com.jalvano.sdk.mario.callback.IShowLoading;
import com.jalvano.sdk.mario.callback.ISuccess;

public class RegisterActivity extends BaseActivity {
    @Bind(R.id.tv_title)
    TextView tvTitle;

    @Bind(R.id.iv_left)
    ImageView ivLeft;
    @Bind(R.id.et_phonenum)
    CustomClearableEditText phoneEt;
    @Bind(R.id.et_yzm)
    CustomClearableEditText yzmEt;
    @Bind(R.id.tv_sendyzm)
    TextView sendYzmTv;
    /**
     * Created lazily on the first send and reused for later sends; cancelled and cleared in
     * onDestroy.
     */
    private CountDownTimer timer;
    /**
     * Countdown length in milliseconds: 60000 gives sixty one-second ticks.
     */
    private final long TIME = 60000;
    /**
     * Read from the launching intent's TYPE extra, -1 when absent, and only forwarded to the next
     * screen.
     */
    private int selType;


    @Override
    public int getLayoutResID() {
        return R.layout.activity_register;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvTitle.setText("填写账号信息");
        selType = getIntent().getIntExtra("TYPE", -1);
    }

    @Override
    public void business() {

    }

    @OnClick({R.id.btn_register, R.id.iv_left, R.id.tv_sendyzm, R.id.tv_proto})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.btn_register:
                //点击注册
                toNextStep();
                break;
            case R.id.tv_sendyzm:
                //点击发验证码
                sendYZM();
                break;
            case R.id.tv_proto:
                //用户信息协议
                WebViewActivity.jumpToMeWithTitleUrl(RegisterActivity.this, new WebCongigEntity.Builder().url(Global.BASE_URL + "appfiles/doctors/agreement.html").build());
                break;
        }
    }

    private void toNextStep() {
        String phone = phoneEt.getText().toString().trim();
        String code = yzmEt.getText().toString().trim();
        // Only emptiness is checked here; the phone length and the code itself are not validated
        // before moving on.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort("请输入手机号");
            return;
        }

        if (TextUtils.isEmpty(code)) {
            ToastUtils.showShort("请输入验证码");
            return;
        }

        Intent intent = new Intent(this, SetPwdActivity.class);
        intent.putExtra("phone", phone).putExtra("code", code).putExtra("TYPE", selType);
        startActivity(intent);
        // Finishing removes this screen, so going back from SetPwdActivity does not return here.
        finish();
    }


    private void sendYZM() {
        final String phoneNum = phoneEt.getText().toString().trim();
        // A code is only requested for an 11-character number; any other input shows the phone
        // error tip.
        if (!TextUtils.isEmpty(phoneNum) && phoneNum.length() == 11) {
            // The countdown starts before the request and runs whatever the outcome, so a failed
            // send still locks the label for sixty seconds.
            countTimeDown();
            RestClient.builder().url("UserRegister/SendPhoneCode")
                    .params("cellphone", phoneNum)
                    .showloading(new IShowLoading() {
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
                        public void onError(int code, String msg, String errMsg) {
                            // Server errors are handed to JsonErrParseUtils as raw error text; the
                            // success and failure callbacks do nothing.
                            JsonErrParseUtils.builder().build().parse(errMsg);
                        }
                    })
                    .failure(new IFailure() {
                        @Override
                        public void onFailure() {

                        }
                    })
                    .build()
                    .get();

        } else {
            ToastUtils.showShort(R.string.tip_phone_err);
        }
    }

    private void countTimeDown() {
        if (timer == null) {
            // Ticks every 1000 ms and shows whole seconds by integer division; for example, 58999
            // ms remaining shows 58 in the parentheses.
            timer = new CountDownTimer(
                    TIME,
                    1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // 倒计时过程中调用
                    sendYzmTv.setEnabled(false);
                    sendYzmTv.setText("已发送("
                            + millisUntilFinished
                            / 1000 + ")");
                    sendYzmTv
                            .setBackgroundResource(R.drawable.regist_btn_bg_send);
                }

                @Override
                public void onFinish() {
                    // 倒计时完成后调用
                    sendYzmTv.setEnabled(true);
                    sendYzmTv.setText("发验证码");
                    sendYzmTv
                            .setBackgroundResource(R.drawable.regist_btn_bg_normal);
                }
            };
        }
        timer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            // Cancelling stops pending ticks from touching sendYzmTv after the activity is
            // destroyed.
            timer.cancel();
            timer = null;
        }
    }
}
