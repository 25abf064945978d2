/*
 * Binds WebViewActivity's annotated fields to views found in its layout, and clears them again on
 * unbind.
 */
package com.jalvano.nateng.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalvano.nateng.R;

public class WebViewActivity$$ViewBinder<T extends WebViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, so each of these four ids must exist in the
    // bound layout.
    view = finder.findRequiredView(source, R.id.ivLeft, "field 'ivLeft' and method 'onClick'");
    target.ivLeft = finder.castView(view, R.id.ivLeft, "field 'ivLeft'");
    // DebouncingOnClickListener drops a repeat click that arrives before the first one is handled,
    // so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.webview_activity, "field 'webView'");
    target.webView = finder.castView(view, R.id.webview_activity, "field 'webView'");
    view = finder.findRequiredView(source, R.id.llyt_titlebar, "field 'titlebar'");
    target.titlebar = finder.castView(view, R.id.llyt_titlebar, "field 'titlebar'");
  }

  @Override
  public void unbind(T target) {
    // Clears the references so the activity holds no views once it is done with them.
    target.ivLeft = null;
    target.tvTitle = null;
    target.webView = null;
    target.titlebar = null;
  }
}
