/*
 * Lets the user pick a department from a server list and hands it back to the caller. initView
 * sets up a vertical RecyclerView with an empty DepartmentAdapter and an item click handler, and
 * business fetches the list and fills the adapter. Tapping an item returns the chosen DeptEntity
 * under "DeptEntity" with RESULT_OK and finishes, so the caller must start this screen for a
 * result. The back icon closes it with the default cancelled result, and the right header view
 * opens SetDoctorInfoActivity.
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
import com.hbsc.saitronsdk.utils.LogUtils;
import com.hbsc.saitronsdk.utils.ToastUtils;
import com.hbsc.saitronsdk.utils.errparse.JsonErrParseUtils;
import com.jalvano.nateng.R;
import com.jalvano.nateng.account.adapter.DepartmentAdapter;
import com.jalvano.nateng.account.model.DeptEntity;
import com.jalvano.nateng.account.model.DeptListResponse;
import com.jalvano.nateng.account.view.regist.SetDoctorInfoActivity;
import com.jalvano.sdk.mario.RestClient;
import com.jalvano.sdk.mario.callback.IDismissLoading;
import com.jalvano.sdk.mario.callback.IError;
import com.jalvano.sdk.mario.callback.IFailure;
import com.jalvano.sdk.mario.callback.IShowLoading;
import com.jalvano.sdk.mario.callback.ISuccess;

public class SetSectionActivity extends BaseActivity {

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.iv_left)
    ImageView ivLeft;
    @Bind(R.id.list_dept)
    RecyclerView listDept;

    private DepartmentAdapter departmentAdapter;


    @Override
    public int getLayoutResID() {
        return R.layout.activity_setsection;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvTitle.setText("请选择科室");

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        listDept.setLayoutManager(manager);

        // Starts with no data; rows appear only after the request in business succeeds.
        departmentAdapter = new DepartmentAdapter(null);
        listDept.setAdapter(departmentAdapter);

        departmentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent it = new Intent();
                // The whole entity object is put in the result, not just its name.
                DeptEntity deptEntity = (DeptEntity)adapter.getItem(position);
                it.putExtra("DeptEntity",deptEntity);
                setResult(Activity.RESULT_OK, it);
                finish();
            }
        });


    }

    @Override
    public void business() {
        // A single request for page 1 with page size 100; any later page is never requested.
        RestClient.builder()
                .url("Department/Search")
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
                .success(new ISuccess<DeptListResponse>() {


                    @Override
                    public void onSuccess(DeptListResponse response) {
                        LogUtils.e("-------title response 返回的是"+response);
                        // A null or empty list leaves the adapter untouched, so on first load the
                        // screen simply stays empty.
                        if(response.getList()!=null&&response.getList().size()>0){
                            departmentAdapter.setNewData(response.getList());


                        }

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
                Intent intent = new Intent(SetSectionActivity.this, SetDoctorInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_left:
                finish();
                break;
        }

    }

    /**
     * Only defers to the base class; there is no timer or other state here to release.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
