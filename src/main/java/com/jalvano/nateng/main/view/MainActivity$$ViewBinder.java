/*
 * Binds MainActivity's workBtn to the work tab radio button, which must exist in the layout, and
 * clears the reference on unbind so the activity can check that tab from code.
 */
package com.jalvano.nateng.main.view;

import android.view.View;
import android.widget.RadioButton;

import butterknife.ButterKnife;

import com.jalvano.nateng.R;

public class MainActivity$$ViewBinder<T extends com.jalvano.nateng.main.view.MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_footbar_work, "field 'workBtn'");
    target.workBtn = finder.castView(view, R.id.main_footbar_work, "field 'workBtn'");
  }

  @Override
  public void unbind(T target) {
    target.workBtn = null;
  }
}
