/*
 * Screen for creating a circle: the user enters a name and an introduction, picks skill tags in
 * SetPainActivity, and on confirm the inputs are validated and posted as a form to Coterie/add.
 * The question-limit and fee spinners each offer one fixed option, and while timesType and
 * costType stay 0 the limit and cost are sent as 0. selSkills is the shared state: the picker
 * result fills it, showTags draws it, it goes back to the picker for preselection, and
 * createCircle reads it. On success the activity returns RESULT_OK to its caller and closes.
 */
package com.jalvano.nateng.circle.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.hbsc.saitronsdk.base.BaseActivity;
import com.hbsc.saitronsdk.utils.LogUtils;
import com.hbsc.saitronsdk.utils.PreferencesUtils;
import com.hbsc.saitronsdk.utils.ToastUtils;
import com.hbsc.saitronsdk.utils.errparse.JsonErrParseUtils;
import com.jalvano.nateng.R;
import com.jalvano.nateng.account.view.SetPainActivity;
import com.jalvano.nateng.widget.nicespinner.NiceSpinner;
import com.jalvano.sdk.mario.RestClient;
import com.jalvano.sdk.mario.callback.IError;
import com.jalvano.sdk.mario.callback.IFailure;
import com.jalvano.sdk.mario.callback.ISuccess;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class CreateCircleActivity extends BaseActivity {

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.iv_left)
    ImageView ivLeft;
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.niceSpinner_times)
    NiceSpinner niceSpinnerTimes;//提问次数
    @Bind(R.id.niceSpinner_fee)
    NiceSpinner niceSpinnerFee;//会费
    @Bind(R.id.ed_name)
    EditText editTextName;
    @Bind(R.id.ed_intro)
    EditText editTextIntro;
    @Bind(R.id.ed_times)
    EditText editTextTimes;
    @Bind(R.id.ed_fee)
    EditText editTextFee;
    @Bind(R.id.iv_seltag)
    ImageView ivTagSel;
    @Bind(R.id.llyt_tags)
    TagFlowLayout layoutTags;
    @Bind(R.id.tv_disname)
    TextView tvDisName;

    /**
     * Request code that lets onActivityResult match the reply from the tag picker.
     */
    private static final int REQ_CODE = 100;
    /**
     * These values are computed anew by each createCircle pass, before the request is built.
     */
    private int LimitQuestionTimes;//提问次数
    private float AnnualCost;//金额
    /**
     * Tags chosen in the picker. The field is null until the first accepted result, and
     * createCircle refuses to submit while it is null or empty.
     */
    private ArrayList<String> selSkills;
    private int timesType = 0;// 由 0 为不限 1为具体
    private int costType = 0;// 由 0 为免费 1为具体

    @Override
    public int getLayoutResID() {
        return R.layout.activity_create_circle;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvTitle.setText("创建工作室");
        tvRight.setText("确定");
        tvRight.setVisibility(View.VISIBLE);
    }

    @Override
    public void business() {
        // Each spinner gets a single-entry list selected at index 0, and the matching number field
        // is hidden. The default unlimited and free choices therefore need no typed value.
        ArrayList<String> times = new ArrayList<>();
        times.add("不限");
        initSpinnerAdapter(niceSpinnerTimes, times);
        niceSpinnerTimes.setSelectedIndex(0);
        editTextTimes.setVisibility(View.INVISIBLE);
        ArrayList<String> fee = new ArrayList<>();
        fee.add("免费");
        initSpinnerAdapter(niceSpinnerFee, fee);
        niceSpinnerFee.setSelectedIndex(0);
        editTextFee.setVisibility(View.INVISIBLE);
        editTextName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtils.e("文字变化");
                String name = PreferencesUtils.getStringValues(CreateCircleActivity.this, "name");
                String text = s.toString();
                tvDisName.setText("显示效果: " + name + "的" + text);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @OnClick({R.id.iv_left, R.id.tv_right, R.id.llyt_seltag})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_right:
                createCircle();
                break;
            case R.id.llyt_seltag:
                Intent intent = new Intent(this, SetPainActivity.class);
                // The current selection is forwarded only when it is non-empty, so the picker can
                // preselect it. Otherwise the picker opens with no extra.
                if (selSkills != null && selSkills.size() > 0) {
                    intent.putStringArrayListExtra("selTags", selSkills);
                }
                startActivityForResult(intent, REQ_CODE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Replies with another request code or a non-OK result leave selSkills and the displayed
        // tags unchanged.
        if (requestCode == REQ_CODE)
            if (RESULT_OK == resultCode) {
                // The picker's result list comes back under the key "skills", while it is sent
                // out under "selTags".
                selSkills = data.getStringArrayListExtra("skills");
                showTags(layoutTags, selSkills);
            }
    }

    /**
     * Replaces the adapter of layoutTags with one that inflates a tag_skill item per string and
     * writes the string into that item's tv_title text view.
     */
    private void showTags(TagFlowLayout layout, ArrayList<String> tags) {
        layoutTags.setAdapter(new TagAdapter<String>(tags) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv;
                // Inflating with the parent but with attachToRoot false gives the item the
                // parent's layout params. The flow layout then adds the item itself.
                LinearLayout itemLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.tag_skill, layoutTags, false);
                tv = (TextView) itemLayout.findViewById(R.id.tv_title);
                tv.setText(s);
                return itemLayout;
            }
        });
    }

    /**
     * Checks run in order and stop at the first failure with a toast: a non-empty name, an
     * introduction of at least 10 characters after trimming, at least one tag, then the question
     * limit and the fee. Any exception is caught at the end and printed, for example a
     * NumberFormatException from a non-numeric count or fee. In that case no request is sent and
     * no toast appears.
     */
    private void createCircle() {
        try {
            String name = editTextName.getText().toString().trim();
            String intr = editTextIntro.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                ToastUtils.showShort("请输入名称");
                return;
            }
            if (TextUtils.isEmpty(intr) || intr.length() < 10) {
                ToastUtils.showShort("简介不能少于10个字");
                return;
            }
            if (selSkills == null || selSkills.size() == 0) {
                ToastUtils.showShort("请选择擅长");
                return;
            }
            // Type 0 means unlimited and is sent as 0. A typed count must parse to a non-zero int,
            // so "0" is rejected here rather than read as unlimited. The shared range check then
            // keeps the count between 0 and 100000, so 150000 fails.
            if (timesType == 0) {
                LimitQuestionTimes = 0;
            } else {
                String qTimes = editTextTimes.getText().toString().trim();
                if (TextUtils.isEmpty(qTimes)) {
                    ToastUtils.showShort("请输入提问次数");
                    return;
                }
                LimitQuestionTimes = Integer.parseInt(qTimes);
                if (LimitQuestionTimes == 0) {
                    ToastUtils.showShort("请输入提问次数");
                    return;
                }
            }
            if (LimitQuestionTimes < 0 || LimitQuestionTimes > 100000) {
                ToastUtils.showShort("提问次数不能超过100000!");
                return;
            }
            // The fee follows the same pattern: type 0 is free and sent as 0, and a typed amount
            // must parse to a non-zero float before the 0 to 100000 range applies. "12.5" passes
            // and is posted as "12.5", while free is posted as "0.0".
            if (costType == 0) {
                AnnualCost = 0f;
            } else {
                String fee = editTextFee.getText().toString().trim();
                if (TextUtils.isEmpty(fee)) {
                    ToastUtils.showShort("请输入收费金额");
                    return;
                }
                AnnualCost = Float.parseFloat(fee);
                if (AnnualCost == 0f) {
                    ToastUtils.showShort("请输入收费金额");
                    return;
                }
            }

            if (AnnualCost < 0 || AnnualCost > 100000) {
                ToastUtils.showShort("收费金额不能超过100000！");
                return;
            }

            // The submitted name gets the same prefix as the live preview, so stored X and typed Y
            // send X的Y.
            String nameReal = PreferencesUtils.getStringValues(this, "name");
            name = (nameReal + "的" + name).trim();

            FormBody.Builder builder = new FormBody.Builder();
            builder.add("Name", name);
            builder.add("AnnualCost", String.valueOf(AnnualCost));
            builder.add("LimitQuestionTimes", String.valueOf(LimitQuestionTimes));
            builder.add("Introduction", intr);
            // Each tag is added as its own Tags field, so three tags give three repeated form
            // entries.
            if (null != selSkills) {
                for (String s : selSkills) {
                    builder.add("Tags", s);
                }
            }
            RequestBody requestBody = builder.build();
            // The form body is passed to the client as raw, and success, error and failure each
            // get their own callback.
            RestClient.builder()
                    .url("Coterie/add")
                    .raw(requestBody)
                    .success(new ISuccess<String>() {
                        @Override
                        public void onSuccess(String response) {
                            ToastUtils.showLong("创建工作室成功");
                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    })
                    .error(new IError() {
                        @Override
                        public void onError(int code, String msg, String errMsg) {
                            JsonErrParseUtils.builder()
                                    .build().parse(errMsg);
                        }
                    })
                    .failure(new IFailure() {
                        @Override
                        public void onFailure() {
                            ToastUtils.showLong("创建工作室失败");
                        }
                    })
                    .build()
                    .post();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives the spinner an ArrayAdapter over the list with item_nicespinner rows and clears its
     * click and item-selected listeners. A null spinner is skipped.
     */
    private void initSpinnerAdapter(NiceSpinner sp, List<String> strings) {
        if (sp != null) {
            ArrayAdapter<String> _Adapter = new ArrayAdapter<String>(this, R.layout.item_nicespinner, strings);
            sp.setAdapter(_Adapter);
            sp.setOnClickListener(null);
            sp.setOnItemSelectedListener(null);
        }
    }

}
