/*
 * Shows the signed-in doctor's profile and lets the doctor edit it. business() starts a GET of the
 * doctor's circles, which become tappable labels, and then fills the form from the profile JSON
 * cached under "userinfo". Tapping the tag row opens SetPainActivity with the current tags; the
 * chosen skills come back in onActivityResult, joined into newTag, and save() sends newTag with
 * the two text fields in a PUT. On success, save() writes the server response back to "userinfo".
 * _inflater is set in initView and used by every fill method, so initView must run before
 * business.
 */
package com.jalvano.nateng.circle.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.hbsc.saitronsdk.base.BaseActivity;
import com.hbsc.saitronsdk.utils.Global;
import com.hbsc.saitronsdk.utils.GsonUtils;
import com.hbsc.saitronsdk.utils.PreferencesUtils;
import com.hbsc.saitronsdk.utils.ToastUtils;
import com.hbsc.saitronsdk.utils.errparse.JsonErrParseUtils;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;
import com.jalvano.nateng.R;
import com.jalvano.nateng.account.view.SetPainActivity;
import com.jalvano.nateng.circle.model.DocInfoEntity;
import com.jalvano.nateng.circle.model.DoctorsCirclesEntity;
import com.jalvano.nateng.utils.CommonUtils;
import com.jalvano.sdk.mario.RestClient;
import com.jalvano.sdk.mario.callback.IDismissLoading;
import com.jalvano.sdk.mario.callback.IError;
import com.jalvano.sdk.mario.callback.IFailure;
import com.jalvano.sdk.mario.callback.IShowLoading;
import com.jalvano.sdk.mario.callback.ISuccess;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * 医生信息界面
 */
public class DoctorInfoActivity extends BaseActivity {

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.iv_left)
    ImageView ivLeft;
    @Bind(R.id.tv_right)
    TextView rightTv;
    @Bind(R.id.llyt_mycircles)
    LinearLayout myCirclesLayout;
    @Bind(R.id.llyt_shanchang)
    LinearLayout shanchangLayout;
    @Bind(R.id.et_beijing)
    EditText beijingEt;
    @Bind(R.id.et_chengguo)
    EditText chengguongEt;
    @Bind(R.id.iv_headimg)
    CircleImageView headIv;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_titleuser)
    TextView tvTitleUser;
    @Bind(R.id.tv_dept)
    TextView tvDept;

    /**
     * Taken from the "HeadUrl" intent extra and appended to Global.CIRCLE_PHOTO_URL to build the
     * avatar address.
     */
    private String headUrl;
    private LayoutInflater _inflater;
    /**
     * Holds the id of the last circle tapped; it is only read inside that click handler.
     */
    private String circleId;
    /**
     * Request code for SetPainActivity; onActivityResult acts only on results that carry it.
     */
    private static final int REQ_SETTAG = 200;
    //用于向设置页面传值
    private ArrayList<String> tags;
    //用于回传值
    private String newTag;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_doctor_info;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Kept in a field because the circle and tag rows are inflated later, after network and
        // activity results.
        _inflater = LayoutInflater.from(this);
        headUrl = getIntent().getStringExtra("HeadUrl");
        // The shared title bar keeps its right text hidden unless a screen turns it on; here it
        // becomes the save button.
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setText("保存");
    }

    @Override
    protected void business() {
        getDoctorsCircles();
        initUserInfo();
    }

    /**
     * Nothing is shown, not even a toast, unless the user type is exactly "Doctor".
     */
    private void initUserInfo() {
        String userType = CommonUtils.getUserType();
        String userinfo = PreferencesUtils.getStringValues(DoctorInfoActivity.this, "userinfo");
        if (userType.equals("Doctor")) {
            if (!TextUtils.isEmpty(userinfo)) {
                DocInfoEntity docInfoEntity = GsonUtils.fromJsonString(userinfo, DocInfoEntity.class);
                setData(docInfoEntity);
            } else {
                ToastUtils.showLong("没有获取到您的信息");
            }
        }

    }

    /**
     * A null entity shows a toast and leaves every field empty.
     */
    private void setData(DocInfoEntity response) {
        if (response != null) {
            beijingEt.setText(response.getEducationalBackground());
            chengguongEt.setText(response.getAchievements());
            fillDataToShanchang(response.getTags());
            // The cast expects the parsed tag list to be an ArrayList, because it is later passed
            // to putStringArrayListExtra.
            tags = (ArrayList<String>) response.getTags();
            tvName.setText(response.getName());
            tvTitleUser.setText(response.getTitle());
            // Institute and department are joined with one space. For example, "A" and "B" give "A
            // B", department "B" alone gives "B", and institute "A" alone gives "A " with a
            // trailing space.
            String deptName = "";
            if (!TextUtils.isEmpty(response.getInstituteName())) {
                deptName = response.getInstituteName() + " ";
            }
            if (!TextUtils.isEmpty(response.getDepartmentName())) {
                deptName = deptName + response.getDepartmentName();
            }
            tvDept.setText(deptName);
            // If no "HeadUrl" extra was passed, headUrl is null and Java string concatenation
            // appends the literal text null.
            String s = Global.CIRCLE_PHOTO_URL + headUrl;
            // Both caches are skipped, so the avatar is downloaded again on every visit and a new
            // picture at the same address shows at once. The default avatar covers both the
            // loading state and a failed load.
            Glide.with(this)
                    .load(s)
                    .apply(new RequestOptions()
                            .placeholder(R.mipmap.ic_me_avatar_default)
                            .error(R.mipmap.ic_me_avatar_default)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                            .dontAnimate())
                    .into(headIv);
        } else {
            ToastUtils.showLong("没有获取到您的信息");
        }
    }


    @OnClick({R.id.llyt_settag, R.id.iv_left, R.id.tv_right})
    public void onClick(View view) {
        // All three ids share this handler, and the switch on the clicked view's id picks the
        // action.
        switch (view.getId()) {
            case R.id.llyt_settag:
                //跳转设置
                Intent intent = new Intent(DoctorInfoActivity.this, SetPainActivity.class);
                // The current tags go as "selTags"; with no tags the extra is left out entirely.
                if (tags != null && tags.size() > 0) {
                    intent.putStringArrayListExtra("selTags", tags);
                }
                // The result comes back to onActivityResult and is matched by REQ_SETTAG.
                startActivityForResult(intent, REQ_SETTAG);
                break;
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_right:
                save();
                break;
        }
    }

    /**
     * 上传详细资料
     */
    private void save() {
        // The form body is sent through RestClient's raw body, not as separate parameters.
        FormBody.Builder builder = new FormBody.Builder();
        //教育背景
        builder.add("EducationalBackground", beijingEt.getText().toString());
        //成果
        builder.add("Achievements", chengguongEt.getText().toString());

        // Tags are sent only after a selection made in this visit. If newTag is still null, the
        // Tags key is left out entirely.
        if (!TextUtils.isEmpty(newTag)) {
            builder.add("Tags", newTag);
        }
        RequestBody requestBody = builder.build();
        RestClient.builder()
                .url("DoctorProfile/editdetailed/")
                .raw(requestBody)
                .showloading(new IShowLoading() {
                    @Override
                    public void showLoading() {
                        DoctorInfoActivity.this.startLoadingDialog();
                    }
                })
                .dismissloading(new IDismissLoading() {
                    @Override
                    public void dismissLoading() {
                        DoctorInfoActivity.this.stopLoadingDialog();
                    }
                })
                .success(new ISuccess<String>() {
                    @Override
                    public void onSuccess(String response) {
                        // The response string is stored under the same key that initUserInfo
                        // parses into DocInfoEntity, replacing the cached profile.
                        PreferencesUtils.saveString(DoctorInfoActivity.this, "userinfo", response);
                        ToastUtils.showLong("修改个人信息成功");
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg, String errMsg) {
                        // Server-side errors are handed to JsonErrParseUtils and get no separate
                        // toast here; only a transport failure shows the failure toast.
                        JsonErrParseUtils.builder().build().parse(errMsg);
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        ToastUtils.showLong("修改个人信息失败");
                    }
                })
                .build()
                .put();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results for other request codes are ignored, and newTag keeps its
        // old value.
        if (resultCode == RESULT_OK && requestCode == REQ_SETTAG) {
            if (data != null) {
                ArrayList<String> skills = data.getStringArrayListExtra("skills");
                // Skills are joined with commas, so ["a","b"] becomes "a,b". A result without
                // "skills" sets newTag to null, which clears the tag row and leaves Tags out of
                // the next save.
                newTag = skills == null ? null : TextUtils.join(",", skills);
                //擅长界面
                fillDataToShanchangV2(newTag);
            }
        }
    }

    /**
     * 获取圈子
     */
    private void getDoctorsCircles() {
        // Errors and failures are swallowed, and a total of zero adds nothing, so the circles area
        // simply stays empty in those cases.
        RestClient.builder()
                .url("Coterie/query")
                .showloading(new IShowLoading() {
                    @Override
                    public void showLoading() {
                        DoctorInfoActivity.this.startLoadingDialog();
                    }
                })
                .dismissloading(new IDismissLoading() {
                    @Override
                    public void dismissLoading() {
                        DoctorInfoActivity.this.stopLoadingDialog();
                    }
                })
                .success(new ISuccess<DoctorsCirclesEntity>() {
                    @Override
                    public void onSuccess(DoctorsCirclesEntity response) {
                        if (response != null && response.getTotal() > 0) {
                            fillDataToCircles(response.getList());
                        }
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg, String errMsg) {
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {

                    }
                }).build()
                .get();
    }

    /**
     * 添加圈子
     *
     * @param circles
     */
    private void fillDataToCircles(final List<DoctorsCirclesEntity.DocCircle> circles) {

        // The layout is never cleared first, so a second call would append the same circles again.
        if (circles != null) {
            for (int i = 0; i < circles.size(); i++) {
                // index is copied into a final local so the anonymous listener can capture the
                // value of this pass.
                final int index = i;
                View view = _inflater.inflate(R.layout.layout_docs_circle, null);
                TextView nameTv = view.findViewById(R.id.tv_docs_circle);
                String circleName = circles.get(i).getName();
                nameTv.setText(circleName);
                // Measuring with UNSPECIFIED specs gives the label its natural text size, which
                // setMargins then fixes as the exact width and height.
                int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                nameTv.measure(widthSpec, heightSpec);
                int width = nameTv.getMeasuredWidth();
                int height = nameTv.getMeasuredHeight();
                setMargins(nameTv, width, height);
                nameTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a circle opens its detail screen with CLEAR_TOP and SINGLE_TOP
                        // set, then finishes this screen.
                        circleId = circles.get(index).getId();
                        Intent intent = new Intent(DoctorInfoActivity.this, CircleInfoActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("circleId", circleId);
                        startActivity(intent);
                        finish();
                    }
                });

                // The inflated root is added, while the fixed size and margins were set on the
                // label inside it.
                myCirclesLayout.addView(view);
            }
        }

    }

    /**
     * 按给定宽高设置布局参数，四边外边距均为15
     *
     * @param v
     * @param width
     * @param height
     */
    public static void setMargins(View v, int width, int height) {
        // The 15 is in raw pixels, so the gap changes with screen density.
        int margin = 15;
        // The WRAP_CONTENT values are replaced on the next two lines by the measured size.
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        p.width = width;
        p.height = height;
        p.setMargins(margin, margin, margin, margin);
        v.setLayoutParams(p);
    }

    private void fillDataToShanchang(List<String> tags) {
        // Existing rows are removed first, so calling this again with new tags does not stack
        // them.
        shanchangLayout.removeAllViews();
        if (tags != null) {
            for (int i = 0; i < tags.size(); i++) {
                View view = _inflater.inflate(R.layout.layout_circleinfo_shanchang, null);
                TextView tv = view.findViewById(R.id.tv_tagname);
                tv.setText(tags.get(i));
                tv.setPadding(20, 5, 20, 5);
                shanchangLayout.addView(tv);
                // A 3 by 50 pixel divider goes between neighbouring tags but not after the last
                // one. Three tags give tag, divider, tag, divider, tag.
                if (i != tags.size() - 1) {
                    View view1 = _inflater.inflate(R.layout.layout_circleinfo_vertical_line, null);
                    // The 3 and 50 are the divider's width and height in pixels.
                    shanchangLayout.addView(view1, 3, 50);
                }
            }
        }
    }


    /**
     * The whole comma-joined string is shown as one label with no dividers, unlike the list
     * version. A null tag leaves the row empty.
     */
    private void fillDataToShanchangV2(String tag) {
        shanchangLayout.removeAllViews();
        if (tag != null) {
            View view = _inflater.inflate(R.layout.layout_circleinfo_shanchang, null);
            TextView tv = view.findViewById(R.id.tv_tagname);
            tv.setText(tag);
            tv.setPadding(20, 5, 20, 5);
            shanchangLayout.addView(tv);
        }
    }


}
