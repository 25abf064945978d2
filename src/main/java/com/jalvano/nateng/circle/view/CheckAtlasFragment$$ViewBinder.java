/*
 * Binds the PhotoView with id bigImg from the source into the fragment's bigImg field on bind, and
 * sets that field back to null on unbind so the fragment holds no reference to it afterwards.
 */
package com.jalvano.nateng.circle.view;

import android.view.View;

import butterknife.ButterKnife;

import com.jalvano.nateng.R;

import uk.co.senab.photoview.PhotoView;

public class CheckAtlasFragment$$ViewBinder<T extends CheckAtlasFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.bigImg, "field 'bigImg'");
        target.bigImg = finder.<PhotoView>castView(view, R.id.bigImg, "field 'bigImg'");
    }

    @Override
    public void unbind(T target) {
        target.bigImg = null;
    }
}
