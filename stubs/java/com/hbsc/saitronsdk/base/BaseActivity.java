// Stand-in for the saitron base library's Activity: layout, ButterKnife, ActivityManager, EventBus, loading dialog.
package com.hbsc.saitronsdk.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.hbsc.saitronsdk.common.ActivityManager;
import com.hbsc.saitronsdk.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.ButterKnife;

public abstract class BaseActivity extends AppCompatActivity {

    private ProgressDialog loadingDialog;

    protected abstract int getLayoutResID();

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void business();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResID());
        ButterKnife.bind(this);
        ActivityManager.getInstance().add(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView(savedInstanceState);
        business();
    }

    @Override
    protected void onDestroy() {
        stopLoadingDialog();
        EventBus.getDefault().unregister(this);
        ActivityManager.getInstance().remove(this);
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object event) {
        LogUtils.i(getClass().getSimpleName() + " onEvent " + event);
    }

    public void startLoadingDialog() {
        startLoadingDialog("加载中...");
    }

    public void startLoadingDialog(String message) {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.setMessage(message);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void stopLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public boolean loadingDialogIsShowing() {
        return loadingDialog != null && loadingDialog.isShowing();
    }
}
