/*
 * Lets the user pick a job title from a server list and returns its name to the caller. initView
 * sets up a vertical RecyclerView with an empty TitleAdapter and an item click handler, and
 * business fetches the list and fills the adapter. Tapping an item returns the title's name with
 * RESULT_OK and finishes, so the caller must start this screen for a result. The back icon closes
 * it with the default cancelled result, and the right header view opens SetDoctorInfoActivity.
 */
package com.jalvano.nateng.account.view;

import android.app.Activity;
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
import com.jalvano.nateng.account.adapter.TitleAdapter;
import com.jalvano.nateng.account.model.TitleEntity;
import com.jalvano.nateng.account.model.TitleListResponse;
import com.jalvano.nateng.account.view.regist.SetDoctorInfoActivity;
import com.jalvano.sdk.mario.Logg;
import com.jalvano.sdk.mario.RestClient;
import com.jalvano.sdk.mario.callback.IDismissLoading;
import com.jalvano.sdk.mario.callback.IError;
import com.jalvano.sdk.mario.callback.IFailure;
import com.jalvano.sdk.mario.callback.IShowLoading;
import com.jalvano.sdk.mario.callback.ISuccess;

public class SetTitleActivity extends BaseActivity {

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.iv_left)
    ImageView ivLeft;
    @Bind(R.id.list_title)
    RecyclerView listTitle;

    private TitleAdapter titleAdapter;


    @Override
    public int getLayoutResID() {
        return R.layout.activity_settitle;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvTitle.setText("选择职称");

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        listTitle.setLayoutManager(manager);

        // Starts with no data; rows appear only after the request in business succeeds.
        titleAdapter = new TitleAdapter(null);
        listTitle.setAdapter(titleAdapter);

        titleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent it = new Intent();
                TitleEntity titleEntity = (TitleEntity)adapter.getItem(position);
                // Only the name string goes into the result, under the key "TitleEntity", so
                // callers read a String rather than an entity object.
                it.putExtra("TitleEntity",titleEntity.getName());
                setResult(Activity.RESULT_OK, it);
                finish();
            }
        });


    }

    @Override
    public void business() {
        // A single request for page 1 with page size 100; any later page is never requested.
        RestClient.builder()
                .url("Title/Search")
                .params("page.Index","1")
                .params("page.Size","100")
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
                .success(new ISuccess<TitleListResponse>() {
                    @Override
                    public void onSuccess(TitleListResponse response) {
                        Logg.e("-------title response 返回的是"+response);
                        // Replaces the adapter data with whatever list arrives, with no emptiness
                        // check, so an empty list clears the rows.
                        titleAdapter.setNewData(response.getList());


                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code,String msg, String errMsg) {

                        JsonErrParseUtils.builder().build().parse(errMsg);

                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        // A network failure shows a long toast, while server-side errors go
                        // through JsonErrParseUtils instead.
                        ToastUtils.showLong(R.string.network_failed);

                    }
                })
                .build().get();
    }


    @OnClick({R.id.tv_right,R.id.iv_left})
    public void click(View view){
        switch (view.getId()){
            case R.id.tv_right:
                // Opens the doctor-info screen on top without finishing this one, so Back returns
                // here.
                Intent intent = new Intent(SetTitleActivity.this, SetDoctorInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_left:
                finish();
                break;
        }

    }


    @Override
    public void onResume() {
        super.onResume();


    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Like onResume and onPause, it only calls the base class; nothing here needs releasing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
