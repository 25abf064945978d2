/*
 * Shows one image in a zoomable PhotoView. newInstance stores the image URL in the fragment
 * arguments. business reads the URL back and has Glide load it into the bound view. A single tap
 * on the image calls finishActivity.
 */
package com.jalvano.nateng.circle.view;

import android.os.Bundle;
import android.view.View;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.hbsc.saitronsdk.base.BaseFragment;
import com.jalvano.nateng.R;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class CheckAtlasFragment extends BaseFragment {

    @Bind(R.id.bigImg)
    PhotoView bigImg;

    /**
     * Stores the URL under the "imgUrl" key, which business reads back, so the two keys must stay
     * the same.
     */
    public static CheckAtlasFragment newInstance(String url) {
        CheckAtlasFragment fragment = new CheckAtlasFragment();
        Bundle args = new Bundle();
        args.putString("imgUrl", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_check_atlas;
    }

    @Override
    public void initData(View root) {

    }

    @Override
    public void business() {
        // getArguments holds this key only when the fragment was built through newInstance.
        String imgurl = getArguments().getString("imgUrl");
        Glide.with(getActivity()).load(imgurl).into(bigImg);

        bigImg.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                finishActivity();
            }
        });

    }
}
