/*
 * Shows a welcome screen, then after 800 ms on the UI thread opens the guide pages when the
 * "HasShownGuidePrefKey" preference is not set, otherwise the login screen. Either way it finishes
 * itself, so Back does not return to it.
 */
package com.jalvano.nateng.main.view;

import android.content.Intent;
import android.os.Bundle;

import com.hbsc.saitronsdk.base.BaseActivity;
import com.hbsc.saitronsdk.utils.PreferencesUtils;
import com.hbsc.saitronsdk.utils.TaskExecutor;
import com.jalvano.nateng.R;
import com.jalvano.nateng.account.view.LoginActivity;

public class WelcomeActivity extends BaseActivity {

    private static final String SCHEME = "package";

    private boolean flag = false;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initView(Bundle bundle) {

    }

    @Override
    protected void business() {
        // The flag is set only when the delayed task opens the guide, so every later launch goes
        // straight to login.
        if (PreferencesUtils.getBooleanValues(this,"HasShownGuidePrefKey")) {
            TaskExecutor.scheduleTaskOnUiThread(800, new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
        } else {
            TaskExecutor.scheduleTaskOnUiThread(800, new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(WelcomeActivity.this, GuidePageActivity.class);
                    startActivity(intent);
                    // The flag is saved after starting the guide and before finishing, so the
                    // guide counts as shown once it has been launched.
                    PreferencesUtils.saveBooleanValues(WelcomeActivity.this,"HasShownGuidePrefKey",true);
                    finish();
                }
            });
        }
    }
}
