/*
 * Connects the password-reset screen's views to SetPwdAgainActivity through ButterKnife. bind
 * looks up seven views by id and casts six of them into the activity's fields. It sends taps on
 * four of them (back icon, send-code text, eye icon and OK button) to the single click(View)
 * method, which tells them apart by view id. unbind clears the same six fields.
 */
package com.jalvano.nateng.account.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalvano.nateng.R;

public class SetPwdAgainActivity$$ViewBinder<T extends com.jalvano.nateng.account.view.SetPwdAgainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description text if the layout has no view with this
    // id. A missing or renamed id is then reported against the field's name.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'click'");
    target.ivLeft = finder.castView(view, R.id.iv_left, "field 'ivLeft'");
    // DebouncingOnClickListener drops repeat taps that arrive in quick succession, so a fast
    // double tap does not run click twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_sendyzm, "field 'sendYzmTv' and method 'click'");
    target.sendYzmTv = finder.castView(view, R.id.tv_sendyzm, "field 'sendYzmTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_code, "field 'codeEt'");
    target.codeEt = finder.castView(view, R.id.et_code, "field 'codeEt'");
    view = finder.findRequiredView(source, R.id.et_pwd, "field 'pwdEt'");
    target.pwdEt = finder.castView(view, R.id.et_pwd, "field 'pwdEt'");
    view = finder.findRequiredView(source, R.id.iv_pwd_visible, "field 'pwdVisibleIv' and method 'click'");
    target.pwdVisibleIv = finder.castView(view, R.id.iv_pwd_visible, "field 'pwdVisibleIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The OK button gets only a listener and has no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_ok, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Nulls each field that bind filled, so the activity stops holding those views once unbound.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.ivLeft = null;
    target.sendYzmTv = null;
    target.codeEt = null;
    target.pwdEt = null;
    target.pwdVisibleIv = null;
  }
}
