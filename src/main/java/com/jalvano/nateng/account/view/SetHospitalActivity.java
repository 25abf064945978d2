/*
 * Lets the user pick an area, then lists the institutes in it page by page and returns the tapped
 * one to the caller under the Institute extra. Tapping the area row opens SetAreaActivity for a
 * result; onActivityResult shows the chosen names and calls getHospital, which resets paging and
 * loads the first page. Later pages come from the adapter's load-more callback, which reuses the
 * districtId, pageIndex, curSize and total left by getHospital. business does nothing, so the list
 * stays empty until an area is chosen.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hbsc.saitronsdk.base.BaseActivity;
import com.hbsc.saitronsdk.utils.ToastUtils;
import com.hbsc.saitronsdk.utils.errparse.JsonErrParseUtils;
import com.jalvano.nateng.R;
import com.jalvano.nateng.account.adapter.InstituteAdapter;
import com.jalvano.nateng.account.model.DistrictEntity;
import com.jalvano.nateng.account.model.InstituteEntiy;
import com.jalvano.sdk.mario.RestClient;
import com.jalvano.sdk.mario.callback.IDismissLoading;
import com.jalvano.sdk.mario.callback.IError;
import com.jalvano.sdk.mario.callback.IFailure;
import com.jalvano.sdk.mario.callback.IShowLoading;
import com.jalvano.sdk.mario.callback.ISuccess;

import java.util.List;

public class SetHospitalActivity extends BaseActivity {

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.iv_left)
    ImageView ivLeft;

    @Bind(R.id.tv_province)
    TextView provinceTv;
    @Bind(R.id.tv_city)
    TextView cityTv;

    @Bind(R.id.recyclerview_hospital)
    RecyclerView recyclerView;

    /**
     * Passed to the adapter while still null; the adapter's rows come from setNewData and addData.
     */
    private InstituteAdapter adapter;
    private List<InstituteEntiy.Institute> institutes;

    /**
     * Tags the SetAreaActivity request so that onActivityResult handles only that result.
     */
    private final int REQUEST_CODE = 100;
    /**
     * Paging state: pageIndex is the next 1-based page to request, curSize counts rows received
     * for the current district, and total is the server's count. Load-more stops once curSize
     * reaches total.
     */
    private int pageIndex = 1;
    private String districtId;
    private int total = 0;
    private int curSize = 0;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_set_hospital;
    }

    @Override
    protected void initView(Bundle bundle) {
        tvTitle.setText("选择医院");

        LinearLayoutManager firstManager = new LinearLayoutManager(this);
        firstManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(firstManager);
        adapter = new InstituteAdapter(institutes);
        // Enables the adapter's load-more footer; the listener below supplies the pages.
        adapter.setEnableLoadMore(true);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent it = new Intent();
                // The item comes from the adapter rather than a local list, so it covers both
                // first-page rows and appended rows.
                InstituteEntiy.Institute institute = (InstituteEntiy.Institute) adapter.
                        getItem(position);
                it.putExtra("Institute", institute);
                setResult(RESULT_OK, it);
                finish();
            }
        });
        recyclerView.setAdapter(adapter);

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Defers the check and the request by 500 ms on the view's UI thread.
                recyclerView.postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                // For example, with total 23 and 20 rows loaded, page 2 is
                                // requested; after it adds 3 rows, curSize is 23 and the next
                                // trigger ends loading.
                                if (curSize >= total) {
                                    adapter.loadMoreEnd();
                                } else {
                                    // Reuses the districtId from the last getHospital call; a page
                                    // that arrives after another district was chosen is dropped.
                                    final String pageDistrict = districtId;
                                    RestClient.builder()
                                            .url("Institute/Search")
                                            .params("page.Index", pageIndex)
                                            .params("Search.District", districtId)
                                            .success(new ISuccess<InstituteEntiy>() {
                                                @Override
                                                public void onSuccess(InstituteEntiy response) {
                                                    // loadMoreComplete runs even for a null or dropped
                                                    // page, so the footer leaves its loading state.
                                                    adapter.loadMoreComplete();
                                                    if(response != null && pageDistrict.equals(districtId)) {
                                                        adapter.addData(response.getList());
                                                        // Only an accepted page advances pageIndex and
                                                        // curSize, so a page that failed or was dropped is
                                                        // requested again on the next trigger.
                                                        pageIndex++;
                                                        curSize += response.getList().size();
                                                    }
                                                }
                                            })
                                            .error(new IError() {
                                                @Override
                                                public void onError(int code, String msg, String errMsg) {
                                                    adapter.loadMoreFail();
                                                }
                                            })
                                            .failure(new IFailure() {
                                                @Override
                                                public void onFailure() {
                                                    adapter.loadMoreFail();
                                                }
                                            })
                                            .build().get();
                                }
                            }
                        }, 500);
            }
        }, recyclerView);
    }

    @Override
    protected void business() {

    }

    /**
     * The area row opens the picker for a result; the back icon finishes without setting a result.
     */
    @OnClick({R.id.llyt_selectarea, R.id.iv_left})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llyt_selectarea:
                Intent intent = new Intent(this, SetAreaActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.iv_left:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the picker, with extras, is handled; a cancelled picker
        // leaves the current list and labels as they were.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE && data != null) {
            final DistrictEntity province = (DistrictEntity) data.getSerializableExtra("PROVINCE");
            final String provinceId = province.getId();
            final DistrictEntity city = (DistrictEntity) data.getSerializableExtra("CITY");

            if (province != null) {
                provinceTv.setText(province.getName());
            }

            if (city != null) {
                // SetAreaActivity's synthetic first city row carries the province's id, so an
                // equal id means the whole province was chosen and the city label is cleared.
                if (!provinceId.equals(city.getId())) {
                    cityTv.setText(city.getName());
                } else {
                    cityTv.setText("");
                }
                // Institutes are searched by the city's id, which for the whole-province row is
                // the province id.
                getHospital(city.getId());
            }
        }
    }


    /**
     * Loads page 1 for a district and replaces the list, resetting the paging state that the
     * load-more callback depends on. districtId is stored first, so a page still in flight for the
     * previous district fails the equality check in the load-more callback.
     */
    private void getHospital(String districtId) {
        this.districtId = districtId;
        // a new district starts again from the first page
        pageIndex = 1;
        curSize = 0;
        RestClient.builder()
                .url("Institute/Search")
                .params("page.Index", pageIndex)
                .params("Search.District", districtId)
                .showloading(new IShowLoading() {
                    @Override
                    public void showLoading() {
                        startLoadingDialog();
                    }
                }).dismissloading(new IDismissLoading() {
            @Override
            public void dismissLoading() {
                stopLoadingDialog();
            }
        })
                .success(new ISuccess<InstituteEntiy>() {
                    @Override
                    public void onSuccess(InstituteEntiy response) {
                        if(response != null) {
                            // setNewData replaces rows from any earlier district; total is taken
                            // from this first page and used by later load-more checks.
                            adapter.setNewData(response.getList());
                            // After this, pageIndex is 2, so the next load-more requests the
                            // second page.
                            pageIndex++;
                            curSize += response.getList().size();
                            total = response.getTotal();
                        }
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg, String errMsg) {
                        // Server-reported errors go through JsonErrParseUtils, and the list keeps
                        // its earlier rows.
                        JsonErrParseUtils.builder().build().parse(errMsg);
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        ToastUtils.showShort(R.string.network_failed);
                    }
                })
                .build()
                .get();
    }
}
