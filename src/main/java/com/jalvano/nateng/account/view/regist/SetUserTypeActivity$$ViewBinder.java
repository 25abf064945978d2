/*
 * Connects SetUserTypeActivity's layout to its fields and click handler. bind looks up each
 * required view by id, casts it into the matching field where there is one, and attaches a
 * debouncing listener that forwards to target.click. All five clickable views share that single
 * click method, which tells them apart by view id. unbind clears the four fields but leaves the
 * listeners on the views.
 */
package com.jalvano.nateng.account.view.regist;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalvano.nateng.R;

public class SetUserTypeActivity$$ViewBinder<T extends SetUserTypeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails at bind time with the quoted description if the layout lacks this id,
    // so every id here must exist in the layout.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_seldoc, "field 'btnDoc' and method 'click'");
    target.btnDoc = finder.castView(view, R.id.tv_seldoc, "field 'btnDoc'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_selms, "field 'btnMS' and method 'click'");
    target.btnMS = finder.castView(view, R.id.tv_selms, "field 'btnMS'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_selcp, "field 'btnCP' and method 'click'");
    target.btnCP = finder.castView(view, R.id.tv_selcp, "field 'btnCP'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The next button and the back arrow have no field, only a listener, so unbind has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.btn_next, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_left, "method 'click'");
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
    target.btnDoc = null;
    target.btnMS = null;
    target.btnCP = null;
  }
}
