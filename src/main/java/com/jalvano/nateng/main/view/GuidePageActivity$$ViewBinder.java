/*
 * Binds the guide activity's pager and next button by id, both required in the layout, and sends
 * clicks on the button to the activity's onClick through ButterKnife's debouncing listener so
 * rapid repeated taps are collapsed; unbind drops both references.
 */
package com.jalvano.nateng.main.view;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalvano.nateng.R;

public class GuidePageActivity$$ViewBinder<T extends com.jalvano.nateng.main.view.GuidePageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.guideViewPager, "field 'guideViewPager'");
    target.guideViewPager = finder.castView(view, R.id.guideViewPager, "field 'guideViewPager'");
    view = finder.findRequiredView(source, R.id.btnNext, "field 'btnNext' and method 'onClick'");
    target.btnNext = finder.castView(view, R.id.btnNext, "field 'btnNext'");
    // The listener is set on the same view that was just found, so target.onClick receives the
    // button itself and its id matches R.id.btnNext.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.guideViewPager = null;
    target.btnNext = null;
  }
}
