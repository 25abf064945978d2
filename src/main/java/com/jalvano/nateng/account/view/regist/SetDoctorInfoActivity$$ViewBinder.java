/*
 * Connects the views of a SetDoctorInfoActivity layout to the activity's fields and its click
 * handler. bind looks up each id in source through the Finder, casts the views, and stores the
 * title, the back image and six value text views into the target. It gives the back image, the
 * confirm button and six row views a listener that forwards to target.click, which then switches
 * on the view id. unbind must follow bind; it only nulls the stored fields, so the listeners stay
 * on the views.
 */
package com.jalvano.nateng.account.view.regist;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalvano.nateng.R;

public class SetDoctorInfoActivity$$ViewBinder<T extends SetDoctorInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: if an id is missing from source, findRequiredView fails, and the
   * quoted description names the field or method that could not be bound. The local view is reused
   * for each step, so every listener is attached to the view found just before it.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'click'");
    target.ivLeft = finder.castView(view, R.id.iv_left, "field 'ivLeft'");
    // DebouncingOnClickListener collapses a burst of taps into one doClick, so a double tap on a
    // row does not open its sub-screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_hos, "field 'tvHos'");
    target.tvHos = finder.castView(view, R.id.tv_hos, "field 'tvHos'");
    view = finder.findRequiredView(source, R.id.tv_dept, "field 'tvDept'");
    target.tvDept = finder.castView(view, R.id.tv_dept, "field 'tvDept'");
    view = finder.findRequiredView(source, R.id.tv_utitle, "field 'tvUserTitle'");
    target.tvUserTitle = finder.castView(view, R.id.tv_utitle, "field 'tvUserTitle'");
    view = finder.findRequiredView(source, R.id.tv_skill, "field 'tvSkill'");
    target.tvSkill = finder.castView(view, R.id.tv_skill, "field 'tvSkill'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
    target.tvPhone = finder.castView(view, R.id.tv_phone, "field 'tvPhone'");
    // From here on the views are only click sources and are not stored on the target, so unbind
    // has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.btn_ok, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.personal_title, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.personal_name, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.personal_hos, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.personal_section, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.personal_phone, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_profession, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Clears exactly the eight fields set in bind; reading them afterwards gives null.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.ivLeft = null;
    target.tvName = null;
    target.tvHos = null;
    target.tvDept = null;
    target.tvUserTitle = null;
    target.tvSkill = null;
    target.tvPhone = null;
  }
}
