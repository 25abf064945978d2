/*
 * Binds the work fragment's layout to its fields and click handler through ButterKnife. bind looks
 * up each required id in source, stores five views into the target's fields, and gives eight views
 * a debouncing listener. Every one of those listeners forwards to the single target.onClick, which
 * tells the tiles apart by view id. unbind clears the five field references and leaves the
 * listeners attached to the views.
 */
package com.jalvano.nateng.main.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalvano.nateng.R;

public class WorkFragment$$ViewBinder<T extends com.jalvano.nateng.main.view.WorkFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // iv_article_manage serves as both the ivArticleManage field and a click target.
    view = finder.findRequiredView(source, R.id.iv_article_manage, "field 'ivArticleManage' and method 'onClick'");
    target.ivArticleManage = finder.castView(view, R.id.iv_article_manage, "field 'ivArticleManage'");
    // The debouncing listener collapses rapid repeated taps into a single doClick, so one double
    // tap opens at most one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_time_tip, "field 'tvTimeTip'");
    target.tvTimeTip = finder.castView(view, R.id.tv_time_tip, "field 'tvTimeTip'");
    view = finder.findRequiredView(source, R.id.iv_identify, "field 'ivIdentify'");
    target.ivIdentify = finder.castView(view, R.id.iv_identify, "field 'ivIdentify'");
    view = finder.findRequiredView(source, R.id.layout_doconly, "field 'layoutDocOnly'");
    target.layoutDocOnly = finder.castView(view, R.id.layout_doconly, "field 'layoutDocOnly'");
    // From here on the ids only get a listener and no field, since the fragment never reads these
    // views directly.
    view = finder.findRequiredView(source, R.id.iv_circle_manage, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_contact, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_common_circle, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_create_article, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_friend, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_huodong, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_ziliao, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the five bound fields are cleared; the click-only views were never stored on the
    // target, so there is nothing of theirs to release.
    target.ivArticleManage = null;
    target.tvName = null;
    target.tvTimeTip = null;
    target.ivIdentify = null;
    target.layoutDocOnly = null;
  }
}
