/*
 * Looks up each view that ContactActivity marks with @Bind and stores it in that activity's field,
 * then routes taps on the back icon to the activity's click method. Every lookup uses
 * findRequiredView, so the layout must contain all four ids or bind throws. unbind clears the same
 * four fields so the activity stops holding the views.
 */
package com.jalvano.nateng.contact.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalvano.nateng.R;

public class ContactActivity$$ViewBinder<T extends com.jalvano.nateng.contact.view.ContactActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'click'");
    target.ivLeft = finder.castView(view, R.id.iv_left, "field 'ivLeft'");
    // The listener passes the tapped view straight to target.click, so click has to switch on the
    // view id to act.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_right, "field 'ivRight'");
    target.ivRight = finder.castView(view, R.id.iv_right, "field 'ivRight'");
    view = finder.findRequiredView(source, R.id.list_contact, "field 'listContact'");
    target.listContact = finder.castView(view, R.id.list_contact, "field 'listContact'");
  }

  @Override
  public void unbind(T target) {
    target.tvTitle = null;
    target.ivLeft = null;
    target.ivRight = null;
    target.listContact = null;
  }
}
