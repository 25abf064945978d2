/*
 * Wires a GuideFragment's ivGuide field to the view with id ivGuide in its layout, requiring that
 * view to exist. unbind clears the field again so the fragment no longer holds the view.
 */
package com.jalvano.nateng.main.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.jalvano.nateng.R;

public class GuideFragment$$ViewBinder<T extends com.jalvano.nateng.main.view.GuideFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivGuide, "field 'ivGuide'");
    target.ivGuide = finder.castView(view, R.id.ivGuide, "field 'ivGuide'");
  }

  @Override
  public void unbind(T target) {
    target.ivGuide = null;
  }
}
