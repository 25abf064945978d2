/*
 * Binds SetPwdActivity's title, back icon, password input and visibility icon to the target's
 * fields. Clicks on the back icon, the visibility icon and the next button all go to the same
 * target.click, which tells them apart by view id.
 */
package com.jalvano.nateng.account.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalvano.nateng.R;
import com.jalvano.nateng.widget.CustomClearableEditText;

public class SetPwdActivity$$ViewBinder<T extends SetPwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'click'");
    target.ivLeft = finder.castView(view, R.id.iv_left, "field 'ivLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_pwd, "field 'pwdEt'");
    target.pwdEt = finder.castView(view, R.id.et_pwd, "field 'pwdEt'");
    // This view is both kept as a field and clickable, since click swaps its image when visibility
    // is toggled.
    view = finder.findRequiredView(source, R.id.iv_pwd_visible, "field 'pwdVisibleIv' and method 'click'");
    target.pwdVisibleIv = finder.castView(view, R.id.iv_pwd_visible, "field 'pwdVisibleIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The next button gets a listener but no field, so the activity never refers to it directly.
    view = finder.findRequiredView(source, R.id.btn_next, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Clears the four fields only; the next button had no field, and the listeners stay attached.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.ivLeft = null;
    target.pwdEt = null;
    target.pwdVisibleIv = null;
  }
}
