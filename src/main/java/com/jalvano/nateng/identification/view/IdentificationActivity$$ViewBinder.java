/*
 * Fills IdentificationActivity's eight @Bind fields from the inflated layout and sends taps on
 * four views (back icon, add-image icon, skip text and OK button) to the activity's single click
 * method. Every lookup uses findRequiredView, so the layout must contain each of these ids or bind
 * throws. unbind nulls the same eight fields but leaves the listeners in place on the views.
 */
package com.jalvano.nateng.identification.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalvano.nateng.R;

public class IdentificationActivity$$ViewBinder<T extends com.jalvano.nateng.identification.view.IdentificationActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'click'");
    target.ivLeft = finder.castView(view, R.id.iv_left, "field 'ivLeft'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.click(p0);
        }
      });
    // iv_addimg is stored in idfImgIv, a field named unlike its id; click tells the four tap
    // sources apart by view id.
    view = finder.findRequiredView(source, R.id.iv_addimg, "field 'idfImgIv' and method 'click'");
    target.idfImgIv = finder.castView(view, R.id.iv_addimg, "field 'idfImgIv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.click(p0);
        }
      });
    // et_idcard holds the ID number that prepareToUpload trims and checks.
    view = finder.findRequiredView(source, R.id.et_idcard, "field 'idCardEt'");
    target.idCardEt = finder.castView(view, R.id.et_idcard, "field 'idCardEt'");
    // R.id.imageView is the example picture that initView swaps according to the user type.
    view = finder.findRequiredView(source, R.id.imageView, "field 'tipIv'");
    target.tipIv = finder.castView(view, R.id.imageView, "field 'tipIv'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'click'");
    target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_tip, "field 'tipTv'");
    target.tipTv = finder.castView(view, R.id.tv_tip, "field 'tipTv'");
    view = finder.findRequiredView(source, R.id.llyt_idcard, "field 'idCardLayout'");
    target.idCardLayout = finder.castView(view, R.id.llyt_idcard, "field 'idCardLayout'");
    // btn_ok gets a listener but no field, which is why unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_ok, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.click(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.tvTitle = null;
    target.ivLeft = null;
    target.idfImgIv = null;
    target.idCardEt = null;
    target.tipIv = null;
    target.tvRight = null;
    target.tipTv = null;
    target.idCardLayout = null;
  }
}
