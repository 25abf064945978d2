/*
 * Wires the thirteen views of one social-circle list row to the fields of
 * CommCircleAdapter.ItemViewHolder, and later clears them. bind looks up each view by its resource
 * id in the source, casts it to the field's declared type and assigns it. unbind sets every one of
 * those fields back to null. bind must therefore run before the holder reads any of its views.
 */
package com.jalvano.nateng.circle.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalvano.nateng.R;
import com.jalvano.nateng.widget.ExpandTextView;
import com.jalvano.nateng.widget.ninegrid.MyNineGridLayout;

/**
 * ButterKnife 注入
 */
public class CommCircleAdapter$ItemViewHolder$$ViewBinder<T extends CommCircleAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {

  /**
   * Every lookup goes through findRequiredView, so a row layout that lacks one of these ids fails
   * here instead of leaving a null field. The quoted field name is the text used in that failure.
   * One local view variable is reused for each find-then-cast pair.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_nine_grid, "field 'layout'");
    target.layout = finder.castView(view, R.id.layout_nine_grid, "field 'layout'");
    view = finder.findRequiredView(source, R.id.iv_circle_avatar, "field 'avatarIv'");
    target.avatarIv = finder.castView(view, R.id.iv_circle_avatar, "field 'avatarIv'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_attribution, "field 'attributionTv'");
    target.attributionTv = finder.castView(view, R.id.tv_attribution, "field 'attributionTv'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'contentTv'");
    target.contentTv = finder.castView(view, R.id.tv_content, "field 'contentTv'");
    view = finder.findRequiredView(source, R.id.tv_publishtime, "field 'timeTv'");
    target.timeTv = finder.castView(view, R.id.tv_publishtime, "field 'timeTv'");
    view = finder.findRequiredView(source, R.id.llayout_comment, "field 'llayoutComment'");
    target.llayoutComment = finder.castView(view, R.id.llayout_comment, "field 'llayoutComment'");
    view = finder.findRequiredView(source, R.id.iv_comment, "field 'ivComment'");
    target.ivComment = finder.castView(view, R.id.iv_comment, "field 'ivComment'");
    view = finder.findRequiredView(source, R.id.llyt_lianjie, "field 'lianjieLayout'");
    target.lianjieLayout = finder.castView(view, R.id.llyt_lianjie, "field 'lianjieLayout'");
    view = finder.findRequiredView(source, R.id.tv_lianjie, "field 'lianjieTv'");
    target.lianjieTv = finder.castView(view, R.id.tv_lianjie, "field 'lianjieTv'");
    view = finder.findRequiredView(source, R.id.tv_quanwen, "field 'quanwenTv'");
    target.quanwenTv = finder.castView(view, R.id.tv_quanwen, "field 'quanwenTv'");
    view = finder.findRequiredView(source, R.id.iv_follow, "field 'ivFollow'");
    target.ivFollow = finder.castView(view, R.id.iv_follow, "field 'ivFollow'");
    view = finder.findRequiredView(source, R.id.tv_del, "field 'tvDel'");
    target.tvDel = finder.castView(view, R.id.tv_del, "field 'tvDel'");
  }

  /**
   * Nulls the same thirteen fields that bind assigned, which drops the holder's references to the
   * row's views. refreshData would fail on a null view if it ran on this holder again before bind.
   */
  @Override public void unbind(T target) {
    target.layout = null;
    target.avatarIv = null;
    target.tvName = null;
    target.attributionTv = null;
    target.contentTv = null;
    target.timeTv = null;
    target.llayoutComment = null;
    target.ivComment = null;
    target.lianjieLayout = null;
    target.lianjieTv = null;
    target.quanwenTv = null;
    target.ivFollow = null;
    target.tvDel = null;
  }
}
