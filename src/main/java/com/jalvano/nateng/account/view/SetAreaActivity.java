/*
 * Shows a two-pane picker: the left list holds top-level districts and the right list holds the
 * children of the selected one, and the chosen pair is returned to the caller. business starts a
 * fetch with no id; its success handler fills the province list, selects the first entry and
 * fetches that entry's children, which fill the city list. Tapping a province refetches its
 * children; tapping a city puts both selections in the result Intent under PROVINCE and CITY and
 * finishes. The click listeners and the asynchronous success callback share the lists and the
 * selected entries.
 */
package com.jalvano.nateng.account.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.jalvano.nateng.account.adapter.CityAdapter;
import com.jalvano.nateng.account.adapter.ProvinceAdapter;
import com.jalvano.nateng.account.model.DistrictEntity;
import com.jalvano.nateng.account.view.regist.SetDoctorInfoActivity;
import com.jalvano.sdk.mario.RestClient;
import com.jalvano.sdk.mario.RestClientBuilder;
import com.jalvano.sdk.mario.callback.IDismissLoading;
import com.jalvano.sdk.mario.callback.IError;
import com.jalvano.sdk.mario.callback.IFailure;
import com.jalvano.sdk.mario.callback.IShowLoading;
import com.jalvano.sdk.mario.callback.ISuccess;

import java.util.ArrayList;

public class SetAreaActivity extends BaseActivity {

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.iv_left)
    ImageView ivLeft;
    @Bind(R.id.list_city)
    RecyclerView listCity;
    @Bind(R.id.list_province)
    RecyclerView listProvince;
    @Bind(R.id.tv_left)
    TextView tvLeft;

    private ProvinceAdapter provinceAdapter;
    private CityAdapter cityAdapter;

    /**
     * Each successful fetch replaces these lists wholesale, and the click handlers index into them
     * by adapter position.
     */
    private ArrayList<DistrictEntity> provinceList;
    private ArrayList<DistrictEntity> cityList;

    /**
     * selectedPro is set by the first load and by province taps, and it is what gets returned
     * alongside the tapped city.
     */
    private DistrictEntity selectedPro;
    private DistrictEntity selectedCity;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_setarea;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvTitle.setText("选择地区");
        tvLeft.setText("取消");
        tvLeft.setVisibility(View.VISIBLE);
        ivLeft.setVisibility(View.INVISIBLE);

        // Each RecyclerView gets its own LinearLayoutManager, because a layout manager can be
        // attached to only one RecyclerView.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        listProvince.setLayoutManager(manager);

        LinearLayoutManager managerCity = new LinearLayoutManager(this);
        managerCity.setOrientation(LinearLayoutManager.VERTICAL);
        listCity.setLayoutManager(managerCity);
    }


    @Override
    public void business() {
        // An empty id means no id parameter is sent, so the top-level list is requested; its
        // success handler then selects the first entry and loads that entry's children.
        getDistricts(null, "");

        // provinceList is still null here unless a response has already arrived; the adapter
        // receives its rows later through setNewData.
        provinceAdapter = new ProvinceAdapter(provinceList);
        provinceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // changeBgColor marks the tapped row, then the city list is reloaded for the
                // selected province's id.
                provinceAdapter.changeBgColor(position);
                selectedPro = provinceList.get(position);
                getDistricts(selectedPro.getId(), selectedPro.getName());
            }
        });
        listProvince.setAdapter(provinceAdapter);

        cityAdapter = new CityAdapter(cityList);
        cityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes cityList, whose entry 0 is the synthetic whole-province row
                // added in getDistricts.
                selectedCity = cityList.get(position);

                Intent intent = new Intent();
                intent.putExtra("PROVINCE", selectedPro);
                intent.putExtra("CITY", selectedCity);
                // The caller reads PROVINCE and CITY back as serializable extras; RESULT_OK tells
                // it the pair is set.
                setResult(RESULT_OK, intent);

                finish();
            }
        });
        listCity.setAdapter(cityAdapter);
    }

    /**
     * tv_left finishes with no result set, so the caller sees RESULT_CANCELED; tv_right opens
     * SetDoctorInfoActivity without finishing this screen.
     */
    @OnClick({R.id.tv_left, R.id.tv_right})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.tv_right:
                Intent intent = new Intent(this, SetDoctorInfoActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Fetches the District endpoint. id selects whose children to load, and proName is used only
     * to label the synthetic first row. With a null or empty id, no id parameter is sent and the
     * response is treated as the province list.
     */
    private void getDistricts(final String id, final String proName) {
        RestClientBuilder builder = RestClient.builder();
        builder.url("District");
        if (!TextUtils.isEmpty(id)) {
            builder.params("id", id);
        }
        builder.showloading(new IShowLoading() {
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
                .success(new ISuccess<ArrayList<DistrictEntity>>() {
                    @Override
                    public void onSuccess(ArrayList<DistrictEntity> response) {
                        if (response != null) {
                            // The same empty-id test as the request decides which list the
                            // response belongs to.
                            if (TextUtils.isEmpty(id)) {
                                provinceList = response;
                                provinceAdapter.setClickData(provinceList);
                                provinceAdapter.setNewData(provinceList);
                                // Auto-selects the first province and chains a second request for
                                // its children, so opening the screen fills both panes.
                                selectedPro = provinceList.get(0);
                                getDistricts(selectedPro.getId(), selectedPro.getName());
                            } else {
                                cityList = response;
                                // For example, for province id "42" named X, the city list becomes
                                // [prefix+X with id "42", child1, child2, ...];
                                // SetHospitalActivity uses the shared id to tell this row from a
                                // real city.
                                final DistrictEntity topAdd = new DistrictEntity();
                                topAdd.setName("全" + proName);
                                topAdd.setId(id);
                                cityList.add(0, topAdd);
                                cityAdapter.setNewData(cityList);
                            }
                        }
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg, String errMsg) {
                        // Server-reported errors pass the raw error body to JsonErrParseUtils, and
                        // both lists keep their previous contents.
                        JsonErrParseUtils.builder().build().parse(errMsg);
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        // Transport failures only show a toast; no retry is made.
                        ToastUtils.showShort(R.string.network_failed);
                    }
                }).build().get();
    }
}
