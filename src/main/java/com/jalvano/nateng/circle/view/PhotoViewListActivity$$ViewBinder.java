/*
 * Attaches the pager and the image counter label from the given source to the activity's fields;
 * unbind nulls both.
 */
package com.jalvano.nateng.circle.view;

import android.view.View;

import butterknife.ButterKnife;

import com.jalvano.nateng.R;

public class PhotoViewListActivity$$ViewBinder<T extends PhotoViewListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewpaper_photo, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewpaper_photo, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.atlasNumber, "field 'atlasNumber'");
    target.atlasNumber = finder.castView(view, R.id.atlasNumber, "field 'atlasNumber'");
  }

  /**
   * Nulling both fields stops the activity from holding views after teardown.
   */
  @Override public void unbind(T target) {
    target.viewPager = null;
    target.atlasNumber = null;
  }
}
