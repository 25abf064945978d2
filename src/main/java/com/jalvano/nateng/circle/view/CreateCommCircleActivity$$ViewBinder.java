/*
 * Binds the activity's fields to views of its layout by id and attaches its handlers. Taps on
 * tv_right, iv_left and iv_addurl all reach target.click through debouncing listeners, and a long
 * press on llyt_seturl reaches target.deleteUrl. bind must run after the layout is set, since
 * every lookup requires its view; unbind later nulls the fields again.
 */
package com.jalvano.nateng.circle.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalvano.nateng.R;

public class CreateCommCircleActivity$$ViewBinder<T extends CreateCommCircleActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source; the quoted text only names the
    // field or method in that failure message.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    // One lookup serves both the field and its click handler, so the listener goes on the same
    // view that tvRight holds.
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'click'");
    target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv, "field 'deleteTv'");
    target.deleteTv = finder.castView(view, R.id.tv, "field 'deleteTv'");
    view = finder.findRequiredView(source, R.id.recyclerview_create_circle, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerview_create_circle, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'contentEdit'");
    target.contentEdit = finder.castView(view, R.id.et_content, "field 'contentEdit'");
    view = finder.findRequiredView(source, R.id.iv_url_img, "field 'urlImgIv'");
    target.urlImgIv = finder.castView(view, R.id.iv_url_img, "field 'urlImgIv'");
    view = finder.findRequiredView(source, R.id.tv_url_title, "field 'urlTitleTv'");
    target.urlTitleTv = finder.castView(view, R.id.tv_url_title, "field 'urlTitleTv'");
    view = finder.findRequiredView(source, R.id.llyt_seturl, "field 'setUrlLayout' and method 'deleteUrl'");
    target.setUrlLayout = finder.castView(view, R.id.llyt_seturl, "field 'setUrlLayout'");
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        // The boolean from deleteUrl is returned as is; true marks the long press as consumed.
        return target.deleteUrl();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_count, "field 'countTv'");
    target.countTv = finder.castView(view, R.id.tv_count, "field 'countTv'");
    // iv_left and iv_addurl are bound for clicks only, with no field, which is why unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.iv_left, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_addurl, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Only the field references are cleared; listeners set in bind stay attached to their views.
   */
  @Override
  public void unbind(T target) {
    target.tvTitle = null;
    target.tvRight = null;
    target.deleteTv = null;
    target.recyclerView = null;
    target.contentEdit = null;
    target.urlImgIv = null;
    target.urlTitleTv = null;
    target.setUrlLayout = null;
    target.countTv = null;
  }
}
