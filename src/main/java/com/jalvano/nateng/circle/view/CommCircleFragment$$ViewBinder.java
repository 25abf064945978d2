/*
 * Wires CommCircleFragment's recyclerView and swipeRefreshLayout fields to their layout views
 * through ButterKnife, and clears them again on unbind.
 */
package com.jalvano.nateng.circle.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.jalvano.nateng.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CommCircleFragment$$ViewBinder<T extends com.jalvano.nateng.circle.view.CommCircleFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is absent, so both views
    // must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.recyclerview_commcircle, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerview_commcircle, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout_commcircle, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout_commcircle, "field 'swipeRefreshLayout'");
  }

  @Override
  public void unbind(T target) {
    // Dropping the references stops the fragment holding views after teardown.
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
  }
}
