/*
 * Finds the title text, the left and right image buttons and the recycler view by id, and casts
 * each into the matching field of CircleInfoActivity. Clicks on the left button go to onClick.
 * Unbind sets all four fields back to null.
 */
package com.jalvano.nateng.circle.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalvano.nateng.R;

public class CircleInfoActivity$$ViewBinder<T extends CircleInfoActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.<TextView>castView(view, R.id.tv_title, "field 'tvTitle'");
        // One lookup feeds both the field and the click listener, so the description string names
        // both uses for the error raised when the id is missing.
        view = finder.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'onClick'");
        target.ivLeft = finder.<ImageView>castView(view, R.id.iv_left, "field 'ivLeft'");
        // The debouncing listener drops a click that arrives before the previous one has been
        // handled, so a quick double tap calls onClick, and through it finish, once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        view = finder.findRequiredView(source, R.id.recyclerview_doctor, "field 'recyclerView'");
        target.recyclerView = finder.<RecyclerView>castView(view, R.id.recyclerview_doctor, "field 'recyclerView'");
        // ivRight is bound without a listener here; the activity attaches its own menu listener in
        // initView.
        view = finder.findRequiredView(source, R.id.iv_right, "field 'ivRight'");
        target.ivRight = finder.<ImageView>castView(view, R.id.iv_right, "field 'ivRight'");
    }

    @Override
    public void unbind(T target) {
        target.tvTitle = null;
        target.ivLeft = null;
        target.recyclerView = null;
        target.ivRight = null;
    }
}
