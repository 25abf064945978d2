/*
 * A single guide page that shows one drawable full size: newInstance stores the resource id in the
 * arguments bundle, and initData reads it back and sets it on the bound image view.
 */
package com.jalvano.nateng.main.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import com.hbsc.saitronsdk.base.BaseFragment;
import com.jalvano.nateng.R;

public class GuideFragment extends BaseFragment {
    private static final String GUIDEBG = "guideBg";
    @Bind(R.id.ivGuide) public ImageView ivGuide;
    private int guideBg = 0;

    public static GuideFragment newInstance(int guide) {
        GuideFragment guideFragment = new GuideFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(GUIDEBG, guide);
        guideFragment.setArguments(bundle);
        return guideFragment;
    }
    @Override
    public int getLayoutResID() {
        return R.layout.fragment_guide;
    }

    @Override
    public void initData(View view) {
        // This relies on the fragment being created through newInstance, which is the only place
        // the GUIDEBG argument is put.
        guideBg = getArguments().getInt(GUIDEBG);
        ivGuide.setImageResource(guideBg);
    }

    @Override
    public void business() {

    }
}
