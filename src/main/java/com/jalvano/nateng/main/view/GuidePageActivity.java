/*
 * Shows a swipeable introduction of six image pages and then hands off to login. initView builds
 * one GuideFragment per entry in guideBg, loads them all into the pager and listens for page
 * changes, so the next button is visible only while the last page is selected. Tapping it saves
 * true under HasShownGuidePrefKey, opens LoginActivity and finishes this activity so back does not
 * return to the guide.
 */
package com.jalvano.nateng.main.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.OnClick;

import com.hbsc.saitronsdk.base.BaseActivity;
import com.hbsc.saitronsdk.utils.PreferencesUtils;
import com.jalvano.nateng.R;
import com.jalvano.nateng.account.view.LoginActivity;
import com.jalvano.nateng.main.adapter.MyFragmentPagerAdapter;

import java.util.ArrayList;

public class GuidePageActivity extends BaseActivity {
    @Bind(R.id.guideViewPager) ViewPager guideViewPager;
    @Bind(R.id.btnNext) Button btnNext;
    private ArrayList<Fragment> fragmentsList;// 引导页fragment集合
    /**
     * Page order follows this array; adding or removing an entry changes the page count and
     * therefore which position reveals the next button.
     */
    private int[] guideBg = {R.mipmap.bg_guide1, R.mipmap.bg_guide2, R.mipmap.bg_guide3, R.mipmap.bg_guide4, R.mipmap.bg_guide5, R.mipmap.bg_guide6};

    @OnClick({R.id.btnNext})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btnNext:
                PreferencesUtils.saveBooleanValues(this, "HasShownGuidePrefKey",true);
                startActivity(new Intent(GuidePageActivity.this, LoginActivity.class));
                finish();
                break;
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        fragmentsList =  new ArrayList<Fragment>();

        for (int i=0;i < guideBg.length;i++) {
            fragmentsList.add(GuideFragment.newInstance(guideBg[i]));
        }

        // The limit equals the page count, so every guide page stays loaded and none is rebuilt
        // while swiping back and forth.
        guideViewPager.setOffscreenPageLimit(fragmentsList.size());
        guideViewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentsList));
        guideViewPager.setCurrentItem(0);
        guideViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    @Override
    protected void business() {
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // With six pages the button appears only at position 5 and is hidden again if the user
            // swipes back to an earlier page.
            if (position == (fragmentsList.size()-1)) {
                btnNext.setVisibility(View.VISIBLE);
            } else {
                btnNext.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
