/*
 * Registration step that checks a 6 to 16 character password and forwards it to the info screen
 * for the account type chosen earlier. initView reads the phone, code and "TYPE" extras.
 * stepToWriteInfo trims and checks the password, then picks the next screen from selType and
 * passes it phone, "pwd" and code before finishing. The visibility icon switches the input between
 * masked and plain text and keeps pwdShown in step with it.
 */
package com.jalvano.nateng.account.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.hbsc.saitronsdk.base.BaseActivity;
import com.hbsc.saitronsdk.utils.ToastUtils;
import com.jalvano.nateng.R;
import com.jalvano.nateng.account.view.regist.SetCompanyActivity;
import com.jalvano.nateng.account.view.regist.SetDoctorInfoActivity;
import com.jalvano.nateng.account.view.regist.SetMedicalStructureActivity;
import com.jalvano.nateng.widget.CustomClearableEditText;

public class SetPwdActivity extends BaseActivity {
    @Bind(R.id.iv_left)
    ImageView ivLeft;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.et_pwd)
    CustomClearableEditText pwdEt;
    @Bind(R.id.iv_pwd_visible)
    ImageView pwdVisibleIv;
    /**
     * Starts false, which matches the masked input and the closed-eye icon.
     */
    private boolean pwdShown;

    private String phone;
    private String code;
    /**
     * -1 when the caller sent no "TYPE" extra; with it the next button does nothing.
     */
    private int selType;


    /**
     * Keys read from this screen's intent and written unchanged into the next screen's intent.
     */
    public static final String TAG_PHONE = "phone";
    public static final String TAG_CODE = "code";


    @Override
    public int getLayoutResID() {
        return R.layout.activity_setpwd;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvTitle.setText("设置6-16位密码");

        phone = getIntent().getStringExtra(TAG_PHONE);
        code = getIntent().getStringExtra(TAG_CODE);
        selType = getIntent().getIntExtra("TYPE", -1);

    }

    @Override
    public void business() {

    }

    @OnClick({R.id.iv_pwd_visible, R.id.btn_next, R.id.iv_left})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.iv_pwd_visible:
                // Shown means the text is plain, so masking returns and the icon becomes the
                // closed eye; otherwise the reverse.
                if (pwdShown == true) {
                    pwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    pwdVisibleIv.setImageResource(R.mipmap.ic_eye_close);
                } else {
                    pwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    pwdVisibleIv.setImageResource(R.mipmap.ic_eye_open);
                }
                String pwd = pwdEt.getText().toString();
                // Puts the cursor after the last character after the display mode changes.
                pwdEt.setSelection(pwd.length());
                pwdShown = !pwdShown;
                break;

            case R.id.btn_next:
                stepToWriteInfo();
                break;

            case R.id.iv_left:
                finish();
                break;

            default:
                break;
        }
    }

    private void stepToWriteInfo() {
        // Checks run on the trimmed text, so "  12345  " counts as 5 characters and is rejected.
        final String pwd = pwdEt.getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.showShort("请填写密码");
            return;
        }

        // Bounds are inclusive: 6 and 16 characters pass, while 5 or 17 show the toast.
        if (pwd.length() < 6 || pwd.length() > 16) {
            ToastUtils.showShort("请设置6-16位密码");
            return;
        }

        Class cls = null;

        // Type 1 goes to doctor info, 2 to medical structure and 3 to company; any other value
        // leaves cls null.
        if (selType == 1) {
            cls = SetDoctorInfoActivity.class;

        } else if (selType == 2) {
            cls = SetMedicalStructureActivity.class;

        } else if (selType == 3) {
            cls = SetCompanyActivity.class;
        }
        // With no match the screen stays open and shows no message.
        if (cls != null) {
            Intent intent = new Intent(this, cls);

            intent.putExtra(TAG_PHONE, phone);
            intent.putExtra("pwd", pwd);
            intent.putExtra(TAG_CODE, code);

            startActivity(intent);
            finish();
        }
    }


    /**
     * Goes to login with the phone and the given password but without the code, and closes this
     * screen.
     */
    private void stepToLogin(String password) {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra(TAG_PHONE, phone);
        intent.putExtra("pwd", password);
        startActivity(intent);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
