/*
 * Hosts three bottom tabs and switches between them by hiding and showing fragments found by tag,
 * creating each one on first use. A radio group sets the static currIndex and showFragment
 * displays that tab. Notification intents open their chat session, business checks for updates and
 * fetches the IM account, two back presses within three seconds end the app, and a token-timeout
 * event returns to login.
 */
package com.jalvano.nateng.main.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;

import com.hbsc.saitronsdk.base.BaseActivity;
import com.hbsc.saitronsdk.base.BaseFragment;
import com.hbsc.saitronsdk.common.ActivityManager;
import com.hbsc.saitronsdk.utils.LogUtils;
import com.hbsc.saitronsdk.utils.ToastUtils;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.jalvano.nateng.R;
import com.jalvano.nateng.account.view.LoginActivity;
import com.jalvano.nateng.chat.nim.SessionHelper;
import com.jalvano.nateng.chat.view.SessionListFragment;
import com.jalvano.nateng.chat.widget.NIMController;
import com.jalvano.nateng.utils.UpdateApkManager;

import java.util.ArrayList;
import java.util.Arrays;

public class MainActivity extends BaseActivity {
    private static final String TAG = MainActivity.class.getSimpleName();

    private final int TAG_MSG = 0;
    private final int TAG_WORK = 1;
    private final int TAG_ME = 2;

    private static final String CURR_INDEX = "currIndex";
    /**
     * Static, so it outlives a single activity instance; it is also restored from saved state, and
     * it indexes fragmentTags, so it must stay between 0 and 2.
     */
    private static int currIndex = 0;
    private RadioGroup group;
    @Bind(R.id.main_footbar_work) RadioButton workBtn;
    private ArrayList<String> fragmentTags;

    private int finishNumber;
    private FragmentManager fragmentManager;
    private SessionListFragment chatFragment;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_main;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        fragmentManager = getSupportFragmentManager();
        chatFragment = SessionListFragment.newInstance();

        // This runs before the tabs are built, so tapping a notification opens the chat session
        // right away; a recreated activity has handled its launch intent already.
        if (savedInstanceState == null)
            onParseIntent();

        // These strings are also the fragment tags in the manager, in TAG_MSG, TAG_WORK, TAG_ME
        // order, so each index constant selects its tag.
        fragmentTags = new ArrayList<String>(Arrays.asList("消息", "工作台", "我"));
        if (savedInstanceState != null) {
            // After recreation the manager has restored the tab fragments; the saved tab is hidden
            // here, and initView then checks the work tab and shows the current one.
            currIndex = savedInstanceState.getInt(CURR_INDEX);
            hideSavedFragment();
        }
        initView();
    }

    @Override
    public void business() {
        UpdateApkManager.getInstance()
                .context(this)
                .checkAppUpdate(false);

        NIMController nimController = new NIMController(this);
        // 获取IM账号
        nimController.getIMAccount();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // onParseIntent reads getIntent(), so the new intent must be stored first or the old
        // launch intent would be parsed again.
        setIntent(intent);
        onParseIntent();
        // 当前如果不是工作台界面，就切换到工作台

        if(currIndex != TAG_WORK) {
            workBtn.setChecked(true);
        }
    }

    private void onParseIntent() {
        // Only notification intents carry this extra; the first message decides whether a
        // one-to-one or team session opens, and other session types do nothing.
        if (getIntent().hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) { // click notification
            ArrayList<IMMessage> message = (ArrayList<IMMessage>) getIntent().getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
            if(message != null && message.size() > 0) {
                IMMessage messageI = message.get(0);
                switch (messageI.getSessionType()) {
                    case P2P:
                        SessionHelper.startP2PSession(this, messageI.getSessionId());
                        break;
                    case Team:
                        SessionHelper.startTeamSession(this, messageI.getSessionId());
                        break;
                }
            } else {
                LogUtils.e("zzq parseintent get empty msg");
            }
        }
    }

    private void hideSavedFragment() {
        Fragment fragment = fragmentManager.findFragmentByTag(fragmentTags.get(currIndex));
        if (fragment != null) {
            fragmentManager.beginTransaction().hide(fragment).commit();
        }
    }

    private void initView() {
        group = (RadioGroup) findViewById(R.id.group);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.main_footbar_msg:
                        currIndex = TAG_MSG;
                        break;
                    case R.id.main_footbar_work:
                        currIndex = TAG_WORK;
                        break;
                    case R.id.main_footbar_me:
                        currIndex = TAG_ME;
                        break;
                }
                showFragment();
            }
        });

        // A change of check state fires the listener; the explicit showFragment still shows the
        // current tab when no change event fires, for example when the button is already checked.
        workBtn.setChecked(true);
        showFragment();
    }

    private void showFragment(){
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Reuses the fragment the manager holds under this tab's tag, or creates it; every other
        // added tab is then hidden, and this one is shown or added.
        Fragment fragment = fragmentManager.findFragmentByTag(fragmentTags.get(currIndex));
        if (fragment == null) {
            fragment = instantFragment(currIndex);
        }

        for (int i = 0; i < fragmentTags.size(); i++) {
            Fragment f = fragmentManager.findFragmentByTag(fragmentTags.get(i));
            if (f != null && f != fragment && f.isAdded()) {
                fragmentTransaction.hide(f);
            }
        }

        if (fragment.isAdded()) {
            fragmentTransaction.show(fragment);
        } else {
            fragmentTransaction.add(R.id.fragment_container, fragment, fragmentTags.get(currIndex));
        }

        // Committing with state loss allows the switch after state has been saved, and executing
        // pending transactions right away lets the next findFragmentByTag see the added fragment.
        fragmentTransaction.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
    }

    /**
     * The message tab reuses the SessionListFragment made in initView; work and me get new
     * instances, and any other index yields null.
     */
    private Fragment instantFragment(int currIndex) {
        BaseFragment fragment = null;
        switch (currIndex) {
            case TAG_MSG:
                fragment = chatFragment;
                break;
            case TAG_WORK:
                fragment = new WorkFragment();
                break;
            case TAG_ME:
                fragment = new MeFragment();
                break;
        }
        return fragment;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: the first press shows the toast and schedules a reset to 0 after 3000 ms; a
            // second press before then makes the count 2, finishes every activity and ends the
            // process.
            finishNumber++;
            if (finishNumber == 2) {
                ActivityManager.getInstance().finishAllActivity();
                System.exit(1);
            } else {
                ToastUtils.showLongSafe("你再点我，我就要离开你了T^T");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        finishNumber = 0;
                    }
                }, 3000);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onEvent(Object event) {
        super.onEvent(event);
        // Only the exact string "tokenstamp_overtime" triggers this: login is opened and
        // ActivityManager's finishActivity is called.
        if (event instanceof String && "tokenstamp_overtime".equals(event)) {
            Intent intent = new Intent(MainActivity.this, LoginActivity.class);
            startActivity(intent);
            ActivityManager.getInstance().finishActivity();
        }
    }
}
