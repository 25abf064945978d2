/*
 * Connects the department picker's views to SetSectionActivity through ButterKnife. bind fills the
 * title, back-icon and list fields and sends taps on the back icon and the right-hand header view
 * to click(View). unbind clears those three fields.
 */
package com.jalvano.nateng.account.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalvano.nateng.R;

public class SetSectionActivity$$ViewBinder<T extends com.jalvano.nateng.account.view.SetSectionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    // One lookup serves both the field cast and the listener, since the back icon is a field and a
    // click source.
    view = finder.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'click'");
    target.ivLeft = finder.castView(view, R.id.iv_left, "field 'ivLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.list_dept, "field 'listDept'");
    target.listDept = finder.castView(view, R.id.list_dept, "field 'listDept'");
    // tv_right has no field in the activity; it is looked up only to attach the listener, yet a
    // missing id still fails here.
    view = finder.findRequiredView(source, R.id.tv_right, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Only the three stored fields are cleared; tv_right was never kept.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.ivLeft = null;
    target.listDept = null;
  }
}
