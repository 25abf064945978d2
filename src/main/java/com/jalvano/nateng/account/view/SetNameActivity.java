/*
 * Collects a name from the user and returns it to the caller as the userName extra. initView
 * adapts the title and tip text to the request_name extra; the confirm tap rejects empty input and
 * otherwise sets the result and finishes.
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
import com.jalvano.nateng.account.view.regist.SetCompanyActivity;
import com.jalvano.nateng.account.view.regist.SetMedicalStructureActivity;

public class SetNameActivity extends BaseActivity {

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.iv_left)
    ImageView ivLeft;
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.ed_name)
    EditText edName;
    @Bind(R.id.tv_nametip)
    TextView tvNameTip;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_setname;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvTitle.setText("填写姓名");
        tvRight.setText("确定");
        tvRight.setVisibility(View.VISIBLE);
        // When the extra is absent or matches neither request code, the default title and the
        // layout's tip text remain.
        int from = getIntent().getIntExtra("request_name", -1);
        if (from == SetMedicalStructureActivity.REQUEST_MS_NAME) {
            tvTitle.setText("完善医疗机构信息");
            tvNameTip.setText("请输入真实的信息，提交后不可修改");
        } else if (from == SetCompanyActivity.REQUEST_CP_NAME) {
            tvTitle.setText("完善企业信息");
            tvNameTip.setText("请输入真实的信息，提交后不可修改");
        }
    }

    @Override
    public void business() {

    }

    @OnClick({R.id.tv_right, R.id.iv_left})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                // Back finishes without setting a result, so the caller receives RESULT_CANCELED.
                finish();
                break;
            case R.id.tv_right:
                final String name = edName.getText().toString();
                // isEmpty rejects only zero-length input; a name made of spaces is returned
                // unchanged.
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showShort("用户名不能为空");
                    // Returning here keeps the screen open with no result set, so the user can
                    // correct the entry.
                    return;
                }
                Intent it = new Intent();
                it.putExtra("userName", name);
                setResult(RESULT_OK, it);
                finish();
                break;
        }
    }

    /**
     * These lifecycle overrides add nothing beyond BaseActivity's behaviour.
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
