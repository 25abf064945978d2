/*
 * Collects free-text product input and hands it back to the calling activity as a result. initView
 * borrows the phone-input layout, retitles it, relabels the right-hand button as confirm and
 * switches the field to multi-line text. In onClick the back arrow closes without setting a
 * result, while the confirm button trims the text and returns it under the "product" extra with
 * RESULT_OK. Empty input shows a toast and keeps the screen open.
 */
package com.jalvano.nateng.account.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hbsc.saitronsdk.base.BaseActivity;
import com.hbsc.saitronsdk.utils.ToastUtils;
import com.jalvano.nateng.R;

/**
 * @desc: 填写产品 (reuses the phone input layout; returns "product")
 */
public class SetProductActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivLeft;
    private TextView tvTitle;
    private TextView tvRight;
    private EditText edName;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_setphone;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ivLeft = (ImageView) findViewById(R.id.iv_left);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvRight = (TextView) findViewById(R.id.tv_right);
        edName = (EditText) findViewById(R.id.ed_name);

        tvTitle.setText("产品");
        tvRight.setText("确定");
        tvRight.setVisibility(View.VISIBLE);
        // Replaces the shared layout's input type so ordinary multi-line text can be typed instead
        // of a phone number.
        edName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        edName.setHint("请输入产品");
        ivLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);
    }

    @Override
    public void business() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;

            case R.id.tv_right: {
                // Trimming first means input made only of spaces or line breaks counts as empty
                // below.
                String product = edName.getText().toString().trim();
                if (TextUtils.isEmpty(product)) {
                    ToastUtils.showShort("产品不能为空");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("product", product);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            }

            default:
                break;
        }
    }
}
