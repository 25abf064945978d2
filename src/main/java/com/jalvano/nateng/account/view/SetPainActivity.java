/*
 * Lets the user pick diseases from a server tag list and hands the chosen names back to the
 * calling screen. initView builds a vertical list with a PainAdapter that starts with no rows and
 * is seeded with the names the caller passed as "selTags". business then fetches tags and loads
 * them into that adapter, so initView must have run first. Tapping the right-hand text reads the
 * selection from the adapter and returns it under "skills" with RESULT_OK, while the back icon
 * closes the screen with no result set.
 */
package com.jalvano.nateng.account.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.hbsc.saitronsdk.base.BaseActivity;
import com.hbsc.saitronsdk.utils.ToastUtils;
import com.hbsc.saitronsdk.utils.errparse.JsonErrParseUtils;
import com.jalvano.nateng.R;
import com.jalvano.nateng.account.adapter.PainAdapter;
import com.jalvano.nateng.circle.model.SkillListResponse;
import com.jalvano.sdk.mario.RestClient;
import com.jalvano.sdk.mario.callback.IDismissLoading;
import com.jalvano.sdk.mario.callback.IError;
import com.jalvano.sdk.mario.callback.IFailure;
import com.jalvano.sdk.mario.callback.IShowLoading;
import com.jalvano.sdk.mario.callback.ISuccess;

import java.util.ArrayList;

public class SetPainActivity extends BaseActivity {

    @Bind(R.id.iv_left)
    ImageView ivLeft;
    @Bind(R.id.tv_title)
    TextView tvTitle;

    @Bind(R.id.list_pain)
    RecyclerView listPain;
    /**
     * Created in initView and later used by the request callback and by confirm, so it must exist
     * before business runs.
     */
    PainAdapter painAdapter;

    @Bind(R.id.tv_right)
    TextView tvRight;


    /**
     * Names the caller already chose; null when the caller set no "selTags" extra, and passed to
     * the adapter as is.
     */
    private ArrayList<String> srcSkills;
    /**
     * Only assigned in confirm, just before it is returned to the caller.
     */
    private ArrayList<String> selSkills;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_setpain;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvTitle.setText("填写专治疾病");
        tvRight.setText("确定");
        tvRight.setVisibility(View.VISIBLE);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listPain.setLayoutManager(linearLayoutManager);
        // No rows yet; the list is filled by setNewData once the tag request succeeds.
        painAdapter = new PainAdapter(null);

        srcSkills = getIntent().getStringArrayListExtra("selTags");
        painAdapter.setSrcData(srcSkills);

        listPain.setAdapter(painAdapter);
    }

    @Override
    public void business() {
        // Asks for page 1 with a size of 100, so at most the first 100 tags of kind 2 are ever
        // shown and no further pages are requested.
        RestClient.builder().url("Tag/Search")
                .params("page.Index", "1")
                .params("page.Size", "100")
                .params("search.Kind", 2)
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
                .success(new ISuccess<SkillListResponse>() {
                    @Override
                    public void onSuccess(SkillListResponse response) {
                        // A null or empty list leaves the adapter untouched, so the screen keeps
                        // its empty list instead of clearing anything.
                        if (response.getList() != null && response.getList().size() > 0) {
                            painAdapter.setNewData(response.getList());
                        }
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg, String errMsg) {
                        // Only the raw error text is parsed for display; the numeric code and msg
                        // are ignored.
                        JsonErrParseUtils.builder().build().parse(errMsg);
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        // Reached when no usable response arrives, for example with no network,
                        // and shows a long toast.
                        ToastUtils.showLong(R.string.network_failed);
                    }
                }).build().get();
    }

    @OnClick({R.id.iv_left, R.id.tv_right})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;

            // Confirming always returns RESULT_OK, even if nothing is selected.
            case R.id.tv_right: {
                confirm();
                break;
            }

            default:
                break;
        }
    }

    private void confirm() {
        selSkills = painAdapter.getSelSkills();

        Intent intent = new Intent();
        intent.putStringArrayListExtra("skills", selSkills);
        setResult(RESULT_OK, intent);
        finish();
    }

}
