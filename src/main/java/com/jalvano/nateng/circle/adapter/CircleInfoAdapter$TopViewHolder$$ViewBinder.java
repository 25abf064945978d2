/*
 * Fills the fourteen view fields of CircleInfoAdapter.TopViewHolder from its inflated layout, one
 * resource id per field. bind must run before any code reads those fields, and unbind clears the
 * same fields so the holder stops referencing the views.
 */
package com.jalvano.nateng.circle.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nim.uikit.common.ui.imageview.CircleImageView;
import com.jalvano.nateng.R;

/**
 * Generated class from Butter Knife. Do not modify!
 */
public class CircleInfoAdapter$TopViewHolder$$ViewBinder<T extends CircleInfoAdapter.TopViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * For each field it looks up the view by id under source, casts it to the field's declared type
   * and assigns it to target. The quoted field text is what the finder reports if a lookup or cast
   * fails.
   */
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The one local is reused for every lookup, because each view is stored in its field as soon
    // as it is found.
    View view;
    // findRequiredView fails instead of returning null, so a layout lacking llyt_doctor_info, or
    // any later id, stops the bind at that point.
    view = finder.findRequiredView(source, R.id.llyt_doctor_info, "field 'infoLayout'");
    target.infoLayout = finder.castView(view, R.id.llyt_doctor_info, "field 'infoLayout'");
    view = finder.findRequiredView(source, R.id.tv_circle_name, "field 'circleNameTv'");
    target.circleNameTv = finder.castView(view, R.id.tv_circle_name, "field 'circleNameTv'");
    view = finder.findRequiredView(source, R.id.tv_member_count, "field 'memberCountTv'");
    target.memberCountTv = finder.castView(view, R.id.tv_member_count, "field 'memberCountTv'");
    view = finder.findRequiredView(source, R.id.tv_guests_count, "field 'guestsCountTv'");
    target.guestsCountTv = finder.castView(view, R.id.tv_guests_count, "field 'guestsCountTv'");
    view = finder.findRequiredView(source, R.id.tv_headline_count, "field 'headlineCountTv'");
    target.headlineCountTv = finder.castView(view, R.id.tv_headline_count, "field 'headlineCountTv'");
    view = finder.findRequiredView(source, R.id.tv_praiserate, "field 'praiseRateTv'");
    target.praiseRateTv = finder.castView(view, R.id.tv_praiserate, "field 'praiseRateTv'");
    view = finder.findRequiredView(source, R.id.tv_quanbu, "field 'quanbuTv'");
    target.quanbuTv = finder.castView(view, R.id.tv_quanbu, "field 'quanbuTv'");
    view = finder.findRequiredView(source, R.id.tv_henmanyi, "field 'henmanyiTv'");
    target.henmanyiTv = finder.castView(view, R.id.tv_henmanyi, "field 'henmanyiTv'");
    view = finder.findRequiredView(source, R.id.tv_manyi, "field 'manyiTv'");
    target.manyiTv = finder.castView(view, R.id.tv_manyi, "field 'manyiTv'");
    view = finder.findRequiredView(source, R.id.tv_bumanyi, "field 'bumanyiTv'");
    target.bumanyiTv = finder.castView(view, R.id.tv_bumanyi, "field 'bumanyiTv'");
    view = finder.findRequiredView(source, R.id.tv_info, "field 'infoTv'");
    target.infoTv = finder.castView(view, R.id.tv_info, "field 'infoTv'");
    view = finder.findRequiredView(source, R.id.tv_doc_info, "field 'docInfoTv'");
    target.docInfoTv = finder.castView(view, R.id.tv_doc_info, "field 'docInfoTv'");
    view = finder.findRequiredView(source, R.id.llyt_shanchang, "field 'shanchangLayout'");
    target.shanchangLayout = finder.castView(view, R.id.llyt_shanchang, "field 'shanchangLayout'");
    // The ids and types here must match the @Bind declarations in TopViewHolder. Changing one
    // without the other breaks the lookup or the cast.
    view = finder.findRequiredView(source, R.id.iv_head, "field 'headIv'");
    target.headIv = finder.castView(view, R.id.iv_head, "field 'headIv'");
  }

  /**
   * Sets each field bound above back to null, in the same order. A holder used after this call
   * will see null views.
   */
  @Override
  public void unbind(T target) {
    target.infoLayout = null;
    target.circleNameTv = null;
    target.memberCountTv = null;
    target.guestsCountTv = null;
    target.headlineCountTv = null;
    target.praiseRateTv = null;
    target.quanbuTv = null;
    target.henmanyiTv = null;
    target.manyiTv = null;
    target.bumanyiTv = null;
    target.infoTv = null;
    target.docInfoTv = null;
    target.shanchangLayout = null;
    target.headIv = null;
  }
}
