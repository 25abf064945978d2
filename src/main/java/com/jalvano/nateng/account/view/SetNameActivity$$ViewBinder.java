/*
 * Binds SetNameActivity's header views, name input and tip label, and sends taps on the back icon
 * and the confirm text to its click method. bind looks up each id as a required view, casts it
 * into the matching field and attaches a debounced listener where a method is bound; unbind nulls
 * all five fields.
 */
package com.jalvano.nateng.account.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalvano.nateng.R;

public class SetNameActivity$$ViewBinder<T extends SetNameActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'click'");
    target.ivLeft = finder.castView(view, R.id.iv_left, "field 'ivLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // tv_right is stored as a field because initView sets its text and visibility, and it also
    // carries the confirm click.
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'click'");
    target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // edName and tvNameTip have no listeners; the activity reads the input and sets the tip text
    // directly.
    view = finder.findRequiredView(source, R.id.ed_name, "field 'edName'");
    target.edName = finder.castView(view, R.id.ed_name, "field 'edName'");
    view = finder.findRequiredView(source, R.id.tv_nametip, "field 'tvNameTip'");
    target.tvNameTip = finder.castView(view, R.id.tv_nametip, "field 'tvNameTip'");
  }

  @Override
  public void unbind(T target) {
    target.tvTitle = null;
    target.ivLeft = null;
    target.tvRight = null;
    target.edName = null;
    target.tvNameTip = null;
  }
}
