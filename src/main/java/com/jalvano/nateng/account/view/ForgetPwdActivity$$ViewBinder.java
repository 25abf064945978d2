/*
 * Wires ForgetPwdActivity's views: bind looks up each view by id in source, stores the title, back
 * icon and phone field on the target, and routes taps on the back icon and the register button
 * through debouncing listeners to target.click. unbind clears the three stored fields but leaves
 * the listeners on the views.
 */
package com.jalvano.nateng.account.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalvano.nateng.R;

public class ForgetPwdActivity$$ViewBinder<T extends ForgetPwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description in its message if the layout lacks this
    // id, so the layout ids and the activity's bound fields must stay in step.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'click'");
    target.ivLeft = finder.castView(view, R.id.iv_left, "field 'ivLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_phonenum, "field 'edPhone'");
    target.edPhone = finder.castView(view, R.id.et_phonenum, "field 'edPhone'");
    // The register button gets a click handler but no field, so the activity keeps no reference to
    // it.
    view = finder.findRequiredView(source, R.id.btn_register, "method 'click'");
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
    target.ivLeft = null;
    target.edPhone = null;
  }
}
