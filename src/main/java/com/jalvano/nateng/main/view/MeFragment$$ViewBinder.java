/*
 * Connects MeFragment's annotated view fields and its click handler to the inflated layout. bind
 * looks up each required view in source and casts it into the matching field. For the nine
 * clickable views it installs a DebouncingOnClickListener that forwards to target.onClick, so one
 * method serves every row and tells them apart by view id. unbind clears only the seven view
 * fields; the click listeners stay on the views.
 */
package com.jalvano.nateng.main.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalvano.nateng.R;

public class MeFragment$$ViewBinder<T extends com.jalvano.nateng.main.view.MeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout that lacks any of these ids stops binding at that view,
   * and the quoted description names the field or method in the error raised. The single local
   * view is reused for each lookup and listener in turn, so each listener must be set before the
   * next lookup overwrites it.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_identify, "field 'tvIdentify'");
    target.tvIdentify = finder.castView(view, R.id.tv_identify, "field 'tvIdentify'");
    view = finder.findRequiredView(source, R.id.my_id_layout, "field 'llytIdentify' and method 'onClick'");
    target.llytIdentify = finder.castView(view, R.id.my_id_layout, "field 'llytIdentify'");
    // The debouncing listener ignores clicks that arrive in quick succession, so a fast double tap
    // opens one screen, not two. MeFragment.updateIndentifyInfo later replaces this particular
    // listener with null for statuses 0 and 1.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_right_arrow, "field 'arrowRightIv'");
    target.arrowRightIv = finder.castView(view, R.id.iv_right_arrow, "field 'arrowRightIv'");
    view = finder.findRequiredView(source, R.id.iv_headimg, "field 'headIv' and method 'onClick'");
    target.headIv = finder.castView(view, R.id.iv_headimg, "field 'headIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.my_circle_llayout, "field 'myWorkShopLayout' and method 'onClick'");
    target.myWorkShopLayout = finder.castView(view, R.id.my_circle_llayout, "field 'myWorkShopLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.my_article_llayout, "field 'myArticleLayout' and method 'onClick'");
    target.myArticleLayout = finder.castView(view, R.id.my_article_llayout, "field 'myArticleLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here on the views get no field, only a click listener, so the fragment cannot reach
    // them except through the View passed to onClick.
    view = finder.findRequiredView(source, R.id.personal_wallet, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.head_llayout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.setting_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.personal_activity, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.my_commcircle_llayout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulling the fields drops the fragment's references to the views once its layout is gone; the
   * five listener-only views have no field to clear.
   */
  @Override
  public void unbind(T target) {
    target.tvName = null;
    target.tvIdentify = null;
    target.llytIdentify = null;
    target.arrowRightIv = null;
    target.headIv = null;
    target.myWorkShopLayout = null;
    target.myArticleLayout = null;
  }
}
