/*
 * Hosts a circles feed split into three tabs, each a CommCircleFragment created with one of the
 * TYPE_ values. business builds the fragments, wraps them in a lazy pager adapter and links the
 * tab layout to the pager, with tab titles taken from tabTitle. The right-hand text starts
 * CreateCommCircleActivity for a result. onActivityResult forwards every result to the fragment at
 * index current, which the page listener keeps updated as pages scroll.
 */
package com.jalvano.nateng.circle.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.hbsc.saitronsdk.base.BaseActivity;
import com.hbsc.saitronsdk.widget.lazy.LazyFragmentPagerAdapter;
import com.hbsc.saitronsdk.widget.lazy.LazyViewPager;
import com.jalvano.nateng.R;

import java.util.ArrayList;
import java.util.List;

public class CommCircleActivity extends BaseActivity {

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.tablayout_circle)
    TabLayout tableLayout;
    @Bind(R.id.viewpaper_circle)
    LazyViewPager viewPager;

    public final int CODE_CREATE = 1000;
    /**
     * These values go to CommCircleFragment.newInstance; each fragment's place in the list lines
     * up its type with the tab title at that index.
     */
    public static final int TYPE_QUANBU = 0x001;
    public static final int TYPE_GUANZHU = 0x002;
    public static final int TYPE_TUIJIAN = 0x003;

    private List<CommCircleFragment> fragments;
    private CommCircleAdapter adapter;

    private FragmentManager manager;
    /**
     * Updated from onPageScrolled and used as the index into fragments when a result is forwarded;
     * it starts at 0, the first tab.
     */
    private int current;//当前界面

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_comm_circle;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvTitle.setText("交流圈");
        tvRight.setText("发布");
        tvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void business() {
        initFragments();
    }

    @OnClick({R.id.tv_right, R.id.iv_left})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_right:
                startActivityForResult(new Intent(this, CreateCommCircleActivity.class).putExtra("ISTITLE", true), CODE_CREATE);
                break;
        }
    }

    private void initFragments() {
        // The fragments are created in a different order from the one they are added in; the list
        // order below (allFragment, then GUANZHU, then TUIJIAN) decides tab positions and must
        // match tabTitle.
        CommCircleFragment guanzhuFragment = CommCircleFragment.newInstance(TYPE_GUANZHU);
        CommCircleFragment tuijianFragment = CommCircleFragment.newInstance(TYPE_TUIJIAN);
        CommCircleFragment allFragment = CommCircleFragment.newInstance(TYPE_QUANBU);

        fragments = new ArrayList<>();
        fragments.add(allFragment);
        fragments.add(guanzhuFragment);
        fragments.add(tuijianFragment);
        manager = getSupportFragmentManager();
        adapter = new CommCircleAdapter(manager, fragments);

        viewPager.setNoScroll(false);
        viewPager.setAdapter(adapter);
        // TabLayout makes one tab per adapter page, titled by getPageTitle.
        tableLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled reports the leftmost visible page. For example, a swipe from tab
                // 0 to tab 1 reports 0 during the drag and 1 once the page settles, so current
                // ends on the page in view.
                current = position;
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The container argument is null, and this adapter's getItem ignores it. With the second
        // tab showing, current is 1 and the GUANZHU fragment receives the result.
        adapter.getItem(null, current).onActivityResult(requestCode, resultCode, data);
    }

    private class CommCircleAdapter extends LazyFragmentPagerAdapter {
        /**
         * Titles by index, in the same order as the fragments list; getPageTitle indexes the array
         * directly, so it needs at least getCount entries.
         */
        public String[] tabTitle = {"全部", "关注", "推荐"};
        private List<CommCircleFragment> fragments;

        public CommCircleAdapter(FragmentManager fm, List<CommCircleFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        protected CommCircleFragment getItem(ViewGroup container, int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitle[position];
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

}
