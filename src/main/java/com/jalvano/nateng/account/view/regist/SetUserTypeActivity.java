/*
 * Lets the user pick one of three registration types and passes the choice on to RegisterActivity.
 * click records 1, 2 or 3 in selType and restyles all three buttons so only the chosen one has the
 * selected background and blue text. stepToRegist refuses to move on while selType is still -1.
 * The next button and the back arrow use the same handler.
 */
package com.jalvano.nateng.account.view.regist;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.hbsc.saitronsdk.base.BaseActivity;
import com.hbsc.saitronsdk.utils.ToastUtils;
import com.jalvano.nateng.R;

/**
 * 注册时选择用户的类型
 */
public class SetUserTypeActivity extends BaseActivity {
    @Bind(R.id.tv_title)
    TextView tvTitle;
    /**
     * -1 means nothing is chosen yet; tv_seldoc sets 1, tv_selms 2 and tv_selcp 3, and this int
     * becomes the "TYPE" extra.
     */
    int selType = -1;
    @Bind(R.id.tv_seldoc)
    Button btnDoc;

    @Bind(R.id.tv_selms)
    Button btnMS;

    @Bind(R.id.tv_selcp)
    Button btnCP;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_set_user_type;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvTitle.setText("设置用户类型");
    }

    @Override
    protected void business() {

    }

    @OnClick({R.id.tv_seldoc, R.id.tv_selcp, R.id.tv_selms, R.id.btn_next, R.id.iv_left})
    public void click(View v) {
        // Each selection case resets the text color and background of the other two buttons, so a
        // new type option needs the same resets added to every case.
        switch (v.getId()) {
            case R.id.tv_seldoc:
                selType = 1;
                btnDoc.setBackgroundResource(R.mipmap.ic_seltype);
                btnDoc.setTextColor(Color.parseColor("#5bb2fb"));
                btnMS.setTextColor(Color.parseColor("#000000"));
                btnCP.setTextColor(Color.parseColor("#000000"));
                btnMS.setBackgroundResource(R.mipmap.ic_unseltype);
                btnCP.setBackgroundResource(R.mipmap.ic_unseltype);
                break;
            case R.id.tv_selms:
                selType = 2;
                btnMS.setBackgroundResource(R.mipmap.ic_seltype);
                btnMS.setTextColor(Color.parseColor("#5bb2fb"));
                btnCP.setTextColor(Color.parseColor("#000000"));
                btnDoc.setTextColor(Color.parseColor("#000000"));
                btnCP.setBackgroundResource(R.mipmap.ic_unseltype);
                btnDoc.setBackgroundResource(R.mipmap.ic_unseltype);
                break;
            case R.id.tv_selcp:
                selType = 3;
                btnCP.setBackgroundResource(R.mipmap.ic_seltype);
                btnCP.setTextColor(Color.parseColor("#5bb2fb"));
                btnMS.setTextColor(Color.parseColor("#000000"));
                btnDoc.setTextColor(Color.parseColor("#000000"));
                btnMS.setBackgroundResource(R.mipmap.ic_unseltype);
                btnDoc.setBackgroundResource(R.mipmap.ic_unseltype);
                break;
            case R.id.btn_next:
                stepToRegist();
                break;
            case R.id.iv_left:
                finish();
                break;
        }
    }

    private void stepToRegist() {
        // Tapping next before choosing a type only shows a toast and stays on this screen.
        if (selType < 0) {
            ToastUtils.showLong("请选择您要注册的类型");
        } else {
            startActivity(new Intent(this, RegisterActivity.class)
                    .putExtra("TYPE", selType));
            // Finishing here takes this screen off the back stack, so going back from registration
            // skips the type choice.
            finish();
        }

    }
}
