/*
 * Binds SetAreaActivity's annotated fields to views in its layout and routes taps on the left and
 * right header text views to its click method. bind looks up each required view by id, casts it to
 * the field's type and stores it on the target. unbind clears those same five fields so the
 * activity no longer holds its views. If a layout lacks one of these ids, ButterKnife fails with
 * the quoted description naming the field or method.
 */
package com.jalvano.nateng.account.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalvano.nateng.R;

public class SetAreaActivity$$ViewBinder<T extends SetAreaActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_left, "field 'ivLeft'");
    target.ivLeft = finder.castView(view, R.id.iv_left, "field 'ivLeft'");
    view = finder.findRequiredView(source, R.id.list_city, "field 'listCity'");
    target.listCity = finder.castView(view, R.id.list_city, "field 'listCity'");
    view = finder.findRequiredView(source, R.id.list_province, "field 'listProvince'");
    target.listProvince = finder.castView(view, R.id.list_province, "field 'listProvince'");
    // tv_left is both stored and given a listener, so one lookup serves the field and the click
    // handler; the debounced listener ignores a rapid second tap.
    view = finder.findRequiredView(source, R.id.tv_left, "field 'tvLeft' and method 'click'");
    target.tvLeft = finder.castView(view, R.id.tv_left, "field 'tvLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // tv_right is only wired to click and has no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.tv_right, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tvTitle = null;
    target.ivLeft = null;
    target.listCity = null;
    target.listProvince = null;
    target.tvLeft = null;
  }
}
