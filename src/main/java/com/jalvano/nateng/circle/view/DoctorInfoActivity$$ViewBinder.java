/*
 * Connects the activity's bound view fields and its click handler to the inflated layout. bind
 * finds each id in source through the finder, casts the view into the matching field on target,
 * and attaches listeners that pass clicks on three ids to target.onClick. unbind later clears
 * those fields. bind has to run after the layout exists, or the required lookups fail.
 */
package com.jalvano.nateng.circle.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalvano.nateng.R;

public class DoctorInfoActivity$$ViewBinder<T extends DoctorInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from source, and the quoted description is
    // put into that exception's message, so a renamed layout id fails at bind time and not later.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'onClick'");
    target.ivLeft = finder.castView(view, R.id.iv_left, "field 'ivLeft'");
    // The debouncing listener ignores further taps that arrive before the previous tap has been
    // handled, so a double tap on back or save fires onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The field is named rightTv, but the layout id is tv_right; the description string follows
    // the field name.
    view = finder.findRequiredView(source, R.id.tv_right, "field 'rightTv' and method 'onClick'");
    target.rightTv = finder.castView(view, R.id.tv_right, "field 'rightTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.llyt_mycircles, "field 'myCirclesLayout'");
    target.myCirclesLayout = finder.castView(view, R.id.llyt_mycircles, "field 'myCirclesLayout'");
    view = finder.findRequiredView(source, R.id.llyt_shanchang, "field 'shanchangLayout'");
    target.shanchangLayout = finder.castView(view, R.id.llyt_shanchang, "field 'shanchangLayout'");
    view = finder.findRequiredView(source, R.id.et_beijing, "field 'beijingEt'");
    target.beijingEt = finder.castView(view, R.id.et_beijing, "field 'beijingEt'");
    view = finder.findRequiredView(source, R.id.et_chengguo, "field 'chengguongEt'");
    target.chengguongEt = finder.castView(view, R.id.et_chengguo, "field 'chengguongEt'");
    view = finder.findRequiredView(source, R.id.iv_headimg, "field 'headIv'");
    target.headIv = finder.castView(view, R.id.iv_headimg, "field 'headIv'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_titleuser, "field 'tvTitleUser'");
    target.tvTitleUser = finder.castView(view, R.id.tv_titleuser, "field 'tvTitleUser'");
    view = finder.findRequiredView(source, R.id.tv_dept, "field 'tvDept'");
    target.tvDept = finder.castView(view, R.id.tv_dept, "field 'tvDept'");
    // This id gets a listener but no field, so there is nothing for unbind to clear for it.
    view = finder.findRequiredView(source, R.id.llyt_settag, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are nulled; the listeners stay on the views and still hold target.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.ivLeft = null;
    target.rightTv = null;
    target.myCirclesLayout = null;
    target.shanchangLayout = null;
    target.beijingEt = null;
    target.chengguongEt = null;
    target.headIv = null;
    target.tvName = null;
    target.tvTitleUser = null;
    target.tvDept = null;
  }
}
