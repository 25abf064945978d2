/*
 * Finds the title text, the right-hand text, the tab layout and the lazy view pager by id, and
 * casts each into the matching field of CommCircleActivity. Clicks on the right-hand text and on
 * iv_left both go to click. iv_left is looked up only to attach its listener, not kept in a field,
 * so unbind nulls just the four fields.
 */
package com.jalvano.nateng.circle.view;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hbsc.saitronsdk.widget.lazy.LazyViewPager;
import com.jalvano.nateng.R;

public class CommCircleActivity$$ViewBinder<T extends CommCircleActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.<TextView>castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'click'");
        target.tvRight = finder.<TextView>castView(view, R.id.tv_right, "field 'tvRight'");
        // The debouncing listener drops a click that arrives while an earlier one is still being
        // handled, then passes the view to click, which switches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tablayout_circle, "field 'tableLayout'");
        target.tableLayout = finder.<TabLayout>castView(view, R.id.tablayout_circle, "field 'tableLayout'");
        view = finder.findRequiredView(source, R.id.viewpaper_circle, "field 'viewPager'");
        target.viewPager = finder.<LazyViewPager>castView(view, R.id.viewpaper_circle, "field 'viewPager'");
        // This id is still required even though no field holds it; binding fails here if the
        // layout has no iv_left.
        view = finder.findRequiredView(source, R.id.iv_left, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.tvTitle = null;
        target.tvRight = null;
        target.tableLayout = null;
        target.viewPager = null;
    }
}
