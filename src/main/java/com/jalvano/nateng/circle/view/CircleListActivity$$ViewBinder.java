/*
 * Finds the title text, the left and right image buttons and the circle list by id, and casts each
 * into the matching field of CircleListActivity. Clicks on both image buttons go to the same click
 * method, which receives the tapped view. Unbind sets all four fields back to null.
 */
package com.jalvano.nateng.circle.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalvano.nateng.R;

public class CircleListActivity$$ViewBinder<T extends CircleListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.<TextView>castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'click'");
        target.ivLeft = finder.<ImageView>castView(view, R.id.iv_left, "field 'ivLeft'");
        // Each button gets its own debouncing listener, but both pass the tapped view p0 to click,
        // which tells them apart by its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        // Both uses of the view are named in the description, so a missing iv_right id reports the
        // field and the click method together.
        view = finder.findRequiredView(source, R.id.iv_right, "field 'ivRight' and method 'click'");
        target.ivRight = finder.<ImageView>castView(view, R.id.iv_right, "field 'ivRight'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        // listCircle gets no listener here; taps on its items are handled by the touch listener
        // added in initView.
        view = finder.findRequiredView(source, R.id.list_circle, "field 'listCircle'");
        target.listCircle = finder.<RecyclerView>castView(view, R.id.list_circle, "field 'listCircle'");
    }

    @Override
    public void unbind(T target) {
        target.tvTitle = null;
        target.ivLeft = null;
        target.ivRight = null;
        target.listCircle = null;
    }
}
