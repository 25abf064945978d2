/*
 * Wires RegisterActivity's views and clicks. bind looks up five views by id and stores them in the
 * target's fields. It also routes four clickable views to the single target.click(View) handler,
 * and unbind clears the fields again. bind must run after the layout is set, because every lookup
 * is required and fails when its view is absent.
 */
package com.jalvano.nateng.account.view.regist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalvano.nateng.R;
import com.jalvano.nateng.widget.CustomClearableEditText;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView reports a missing view using the quoted description, and castView assigns
    // the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'click'");
    target.ivLeft = finder.castView(view, R.id.iv_left, "field 'ivLeft'");
    // DebouncingOnClickListener collapses rapid repeat taps into one call, so a double tap does
    // not fire click twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_phonenum, "field 'phoneEt'");
    target.phoneEt = finder.castView(view, R.id.et_phonenum, "field 'phoneEt'");
    view = finder.findRequiredView(source, R.id.et_yzm, "field 'yzmEt'");
    target.yzmEt = finder.castView(view, R.id.et_yzm, "field 'yzmEt'");
    view = finder.findRequiredView(source, R.id.tv_sendyzm, "field 'sendYzmTv' and method 'click'");
    target.sendYzmTv = finder.castView(view, R.id.tv_sendyzm, "field 'sendYzmTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The register button and the agreement link have no field; only their listener is attached.
    view = finder.findRequiredView(source, R.id.btn_register, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_proto, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Only the fields are nulled; the click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.ivLeft = null;
    target.phoneEt = null;
    target.yzmEt = null;
    target.sendYzmTv = null;
  }
}
