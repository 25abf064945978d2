/*
 * Binds the single image view of a CreateCommCircleAdapter.ViewHolder row. bind finds
 * iv_create_img as a required view and stores it, and unbind sets that field back to null.
 */
package com.jalvano.nateng.circle.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.jalvano.nateng.R;

/**
 * ButterKnife 注入
 */
public class CreateCommCircleAdapter$ViewHolder$$ViewBinder<T extends CreateCommCircleAdapter.ViewHolder> implements
    ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_create_img, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.iv_create_img, "field 'imageView'");
  }

  @Override public void unbind(T target) {
    target.imageView = null;
  }
}
