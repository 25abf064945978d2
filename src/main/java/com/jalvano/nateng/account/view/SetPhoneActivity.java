/*
 * Collects a phone number and returns it to the caller. Tapping the right-hand text returns it
 * under "Phone" with RESULT_OK, the back icon closes with no result set, and an empty entry keeps
 * the screen open with a toast.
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

/**
 * @desc: 填写电话
 */
public class SetPhoneActivity extends BaseActivity {

    @Bind(R.id.iv_left)
    ImageView ivLeft;
    @Bind(R.id.tv_title)
    TextView tvTitle;

    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.ed_name)
    EditText edName;


    @Override
    public int getLayoutResID() {
        return R.layout.activity_setphone;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvTitle.setText("填写电话");
        tvRight.setText("确定");
        tvRight.setVisibility(View.VISIBLE);
    }

    @Override
    public void business() {

    }

    @OnClick({R.id.iv_left, R.id.tv_right})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;

            case R.id.tv_right: {
                String phone = edName.getText().toString();
                // Only an empty string is rejected, so input made only of spaces passes and is
                // returned untrimmed.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showShort("电话不能为空");
                } else {
                    Intent intent = new Intent();
                    // The key starts with a capital P, so the caller must read "Phone" exactly.
                    intent.putExtra("Phone", phone);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            }

            default:
                break;
        }
    }

    /**
     * These lifecycle overrides only call super and add no behaviour.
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
