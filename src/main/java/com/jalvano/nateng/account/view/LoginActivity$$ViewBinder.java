/*
 * Connects LoginActivity's layout: the phone and password fields are looked up by id and stored on
 * the target, and the login, forgot-password and register buttons each get a debouncing listener
 * that calls target.click with the tapped view. unbind nulls the two fields but leaves the
 * listeners attached.
 */
package com.jalvano.nateng.account.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalvano.nateng.R;
import com.jalvano.nateng.widget.CustomClearableEditText;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Both fields are cast to the target's CustomClearableEditText type, so the views at these ids
    // must be that widget or castView fails.
    view = finder.findRequiredView(source, R.id.et_phonenum, "field 'phoneEt'");
    target.phoneEt = finder.castView(view, R.id.et_phonenum, "field 'phoneEt'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'pwdEt'");
    target.pwdEt = finder.castView(view, R.id.et_password, "field 'pwdEt'");
    view = finder.findRequiredView(source, R.id.btn_login, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_forget_pwd, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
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
    target.phoneEt = null;
    target.pwdEt = null;
  }
}
