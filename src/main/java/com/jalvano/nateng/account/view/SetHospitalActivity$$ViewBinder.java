/*
 * Binds SetHospitalActivity's header, area labels and hospital list to their views and routes taps
 * on the back icon and the area-selection row to its onClick. bind resolves each id as a required
 * view and casts it to the field's type; unbind nulls the five stored fields. A missing id makes
 * ButterKnife fail with the quoted description.
 */
package com.jalvano.nateng.account.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalvano.nateng.R;

public class SetHospitalActivity$$ViewBinder<T extends SetHospitalActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    // iv_left is both a field and a click source; the listener is debounced, so quick repeat taps
    // are ignored.
    view = finder.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'onClick'");
    target.ivLeft = finder.castView(view, R.id.iv_left, "field 'ivLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.recyclerview_hospital, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerview_hospital, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.tv_province, "field 'provinceTv'");
    target.provinceTv = finder.castView(view, R.id.tv_province, "field 'provinceTv'");
    view = finder.findRequiredView(source, R.id.tv_city, "field 'cityTv'");
    target.cityTv = finder.castView(view, R.id.tv_city, "field 'cityTv'");
    // llyt_selectarea is bound only for clicks, so unbind has no field to clear for it.
    view = finder.findRequiredView(source, R.id.llyt_selectarea, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tvTitle = null;
    target.ivLeft = null;
    target.recyclerView = null;
    target.provinceTv = null;
    target.cityTv = null;
  }
}
