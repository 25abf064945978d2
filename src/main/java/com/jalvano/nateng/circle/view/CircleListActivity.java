/*
 * Lists circles and lets the user open one or create one. business installs a CircleAdapter with a
 * centred "no data" empty view, then loads from "Coterie/query". Tapping an item opens
 * CircleInfoActivity with that item's id as the "circleId" extra. The plus button starts
 * CreateCircleActivity for a result, and a RESULT_OK reply that carries data reloads the list.
 * Each load replaces the adapter's data rather than adding to it.
 */
package com.jalvano.nateng.circle.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.hbsc.saitronsdk.base.BaseActivity;
import com.hbsc.saitronsdk.utils.ToastUtils;
import com.hbsc.saitronsdk.utils.errparse.JsonErrParseUtils;
import com.jalvano.nateng.R;
import com.jalvano.nateng.circle.adapter.CircleAdapter;
import com.jalvano.nateng.circle.model.CircleEntity;
import com.jalvano.nateng.circle.model.CircleListResponse;
import com.jalvano.sdk.mario.RestClient;
import com.jalvano.sdk.mario.callback.IDismissLoading;
import com.jalvano.sdk.mario.callback.IError;
import com.jalvano.sdk.mario.callback.IFailure;
import com.jalvano.sdk.mario.callback.IShowLoading;
import com.jalvano.sdk.mario.callback.ISuccess;

public class CircleListActivity extends BaseActivity {

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.iv_left)
    ImageView ivLeft;
    @Bind(R.id.iv_right)
    ImageView ivRight;
    @Bind(R.id.list_circle)
    RecyclerView listCircle;

    /**
     * Request code for CreateCircleActivity; onActivityResult matches on it, so replies to any
     * other request leave the list alone.
     */
    private final int CODE_REQ = 1001;

    private CircleAdapter circleAdapter;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_circle_manage;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvTitle.setText("工作室管理");
        ivRight.setImageResource(R.mipmap.ic_plus);
        ivRight.setVisibility(View.VISIBLE);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        listCircle.setLayoutManager(manager);

        // SimpleClickListener sends each tap to one of four callbacks by item position; only the
        // plain item click has a body.
        listCircle.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is cast to CircleEntity because the list is filled from
                // CircleListResponse.getList. The "circleId" key must match the one
                // CircleInfoActivity reads.
                CircleEntity circleEntity = (CircleEntity) adapter.getItem(position);
                Intent intent = new Intent(CircleListActivity.this, CircleInfoActivity.class);
                intent.putExtra("circleId", circleEntity.getId());
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
    }

    @Override
    public void business() {
        // The adapter starts with null data; the empty view set below is what shows until getList
        // supplies a list.
        circleAdapter = new CircleAdapter(this, null);

        // The empty view is a LinearLayout centring a single TextView that holds the "no data"
        // text.
        LinearLayout linearEmptyView = new LinearLayout(this);
        TextView emptyView = new TextView(this);
        emptyView.setText("暂无数据");
        linearEmptyView.addView(emptyView);
        linearEmptyView.setGravity(Gravity.CENTER);
        circleAdapter.setEmptyView(linearEmptyView);

        // The adapter is attached before getList runs, so the success callback has an adapter in
        // place to fill.
        listCircle.setAdapter(circleAdapter);
        getList();
    }

    @OnClick({R.id.iv_right, R.id.iv_left})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.iv_right:
                Intent it = new Intent(this, CreateCircleActivity.class);
                startActivityForResult(it, CODE_REQ);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A reload needs all three: this request code, RESULT_OK and a non-null Intent. A creator
        // that returns OK with no data does not trigger a reload.
        if (requestCode == CODE_REQ && resultCode == RESULT_OK && data != null) {
            getList();
        }
    }

    private void getList() {
        // The paging values are fixed at page.Index 1 and page.Size 10, so every call, the first
        // load and each reload, asks for the same first page.
        RestClient.builder()
                .url("Coterie/query")
                .params("page.Index", "1")
                .params("page.Size", "10")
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
                .success(new ISuccess<CircleListResponse>() {
                    @Override
                    public void onSuccess(CircleListResponse response) {
                        // setNewData replaces the whole list, so after a reload the rows reflect
                        // only the latest response.
                        circleAdapter.setNewData(response.getList());
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg, String errMsg) {
                        JsonErrParseUtils.builder().build().parse(errMsg);
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        // Transport failures show a long toast; server-reported errors go through
                        // JsonErrParseUtils instead.
                        ToastUtils.showLong(R.string.network_failed);
                    }
                })
                .build()
                .get();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
