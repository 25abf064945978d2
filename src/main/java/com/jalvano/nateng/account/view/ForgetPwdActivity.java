/*
 * Asks for a phone number to reset a password: click checks the entry and, when it is 11
 * characters long after trimming, opens SetPwdAgainActivity with that number in the phoneNum
 * extra; otherwise it shows a toast. The back icon closes the screen.
 */
package com.jalvano.nateng.account.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.hbsc.saitronsdk.base.BaseActivity;
import com.hbsc.saitronsdk.utils.ToastUtils;
import com.jalvano.nateng.R;

public class ForgetPwdActivity extends BaseActivity {

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.iv_left)
    ImageView ivLeft;
    @Bind(R.id.et_phonenum)
    EditText edPhone;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_forgetpwd;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvTitle.setText("找回密码");
    }

    @Override
    public void business() {

    }

    @OnClick({R.id.btn_register, R.id.iv_left})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.btn_register:
                // The empty check runs on the raw text but the length check on the trimmed text,
                // so padded input passes when its trimmed form has 11 characters; the characters
                // themselves are not checked to be digits.
                if (!TextUtils.isEmpty(edPhone.getText().toString()) && edPhone.getText().toString().trim().length() == 11) {
                    Intent intent = new Intent(this, SetPwdAgainActivity.class);
                    intent.putExtra("phoneNum", edPhone.getText().toString().trim());
                    startActivity(intent);
                } else {
                    ToastUtils.showShort("请输入正确手机号");
                }
                break;
            case R.id.iv_left:
                this.finish();
                break;

        }
    }
}
