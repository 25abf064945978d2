/*
 * Binds ModPwdActivity's title, back icon, commit button and old and new password fields from
 * source into the target, and forwards taps on the back icon and commit button through debouncing
 * listeners to target.click. unbind nulls all five fields while the listeners stay set on the
 * views.
 */
package com.jalvano.nateng.account.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalvano.nateng.R;

public class ModPwdActivity$$ViewBinder<T extends ModPwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'click'");
    target.ivLeft = finder.castView(view, R.id.iv_left, "field 'ivLeft'");
    // The listener goes on the same view just stored in ivLeft, so one lookup serves both the
    // field and the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'click'");
    target.btnCommit = finder.castView(view, R.id.btn_commit, "field 'btnCommit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The two password fields get no listener; their text is read only when commit runs.
    view = finder.findRequiredView(source, R.id.et_oldpwd, "field 'edOld'");
    target.edOld = finder.castView(view, R.id.et_oldpwd, "field 'edOld'");
    view = finder.findRequiredView(source, R.id.et_newpwd, "field 'edNew'");
    target.edNew = finder.castView(view, R.id.et_newpwd, "field 'edNew'");
  }

  @Override
  public void unbind(T target) {
    target.tvTitle = null;
    target.ivLeft = null;
    target.btnCommit = null;
    target.edOld = null;
    target.edNew = null;
  }
}
