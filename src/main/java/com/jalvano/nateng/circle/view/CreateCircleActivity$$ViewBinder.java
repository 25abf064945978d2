/*
 * Connects CreateCircleActivity to its layout. bind looks up each view by resource id in source
 * through the finder, casts it to the field's type and stores it on the target. It also hooks
 * three views to the activity's single click(View) handler. unbind clears the stored fields so the
 * target stops holding the views.
 */
package com.jalvano.nateng.circle.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalvano.nateng.R;

public class CreateCircleActivity$$ViewBinder<T extends CreateCircleActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails rather than returning null when an id is missing from source, and the
     * quoted text names the field or method in that failure message. Reusing the one view local is
     * fine because each view is stored on target, or given its listener, before the next lookup
     * replaces it.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'click'");
        target.ivLeft = finder.castView(view, R.id.iv_left, "field 'ivLeft'");
        // DebouncingOnClickListener absorbs rapid repeated taps, so a burst of presses does not
        // reach click many times. click tells its sources apart by view id, which is why one
        // handler can serve the back icon, the confirm text and the tag row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
                    ) {
                target.click(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'click'");
        target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
                    ) {
                target.click(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.niceSpinner_times, "field 'niceSpinnerTimes'");
        target.niceSpinnerTimes = finder.castView(view, R.id.niceSpinner_times, "field 'niceSpinnerTimes'");
        view = finder.findRequiredView(source, R.id.niceSpinner_fee, "field 'niceSpinnerFee'");
        target.niceSpinnerFee = finder.castView(view, R.id.niceSpinner_fee, "field 'niceSpinnerFee'");
        view = finder.findRequiredView(source, R.id.ed_name, "field 'editTextName'");
        target.editTextName = finder.castView(view, R.id.ed_name, "field 'editTextName'");
        view = finder.findRequiredView(source, R.id.ed_intro, "field 'editTextIntro'");
        target.editTextIntro = finder.castView(view, R.id.ed_intro, "field 'editTextIntro'");
        view = finder.findRequiredView(source, R.id.ed_times, "field 'editTextTimes'");
        target.editTextTimes = finder.castView(view, R.id.ed_times, "field 'editTextTimes'");
        view = finder.findRequiredView(source, R.id.ed_fee, "field 'editTextFee'");
        target.editTextFee = finder.castView(view, R.id.ed_fee, "field 'editTextFee'");
        view = finder.findRequiredView(source, R.id.iv_seltag, "field 'ivTagSel'");
        target.ivTagSel = finder.castView(view, R.id.iv_seltag, "field 'ivTagSel'");
        view = finder.findRequiredView(source, R.id.llyt_tags, "field 'layoutTags'");
        target.layoutTags = finder.castView(view, R.id.llyt_tags, "field 'layoutTags'");
        view = finder.findRequiredView(source, R.id.tv_disname, "field 'tvDisName'");
        target.tvDisName = finder.castView(view, R.id.tv_disname, "field 'tvDisName'");
        // The tag-picker row is looked up only to attach a click listener. No field receives it,
        // so unbind has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.llyt_seltag, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
                    ) {
                target.click(p0);
            }
        });
    }

    /**
     * Nulls the twelve fields set in bind. The click listeners attached in bind stay on their
     * views.
     */
    @Override public void unbind(T target) {
        target.tvTitle = null;
        target.ivLeft = null;
        target.tvRight = null;
        target.niceSpinnerTimes = null;
        target.niceSpinnerFee = null;
        target.editTextName = null;
        target.editTextIntro = null;
        target.editTextTimes = null;
        target.editTextFee = null;
        target.ivTagSel = null;
        target.layoutTags = null;
        target.tvDisName = null;
    }
}
