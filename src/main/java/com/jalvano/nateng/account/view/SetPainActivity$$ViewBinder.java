/*
 * Binds SetPainActivity's title, back icon, disease list and right-hand text view to the target's
 * fields, throwing if any of them is missing from the layout. Clicks on the back icon and the
 * right-hand text both go to target.click, which tells them apart by view id. unbind clears the
 * four fields but leaves the click listeners on the views.
 */
package com.jalvano.nateng.account.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalvano.nateng.R;

public class SetPainActivity$$ViewBinder<T extends SetPainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description only names the field in the error that findRequiredView raises when
    // the id is absent from source.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'click'");
    target.ivLeft = finder.castView(view, R.id.iv_left, "field 'ivLeft'");
    // Debounced listener, so a burst of rapid taps reaches click only once rather than finishing
    // or confirming twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.list_pain, "field 'listPain'");
    target.listPain = finder.castView(view, R.id.list_pain, "field 'listPain'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'click'");
    target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.ivLeft = null;
    target.listPain = null;
    target.tvRight = null;
  }
}
