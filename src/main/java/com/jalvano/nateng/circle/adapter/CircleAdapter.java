/*
 * Shows each CircleEntity as one list row in list_item_circle, setting the title from the entity's
 * name and loading an avatar into the row's circular image. The avatar URL comes from the stored
 * "head" preference and not from the entity, so every row loads the same image.
 */
package com.jalvano.nateng.circle.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hbsc.saitronsdk.utils.Global;
import com.hbsc.saitronsdk.utils.PreferencesUtils;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;
import com.jalvano.nateng.R;
import com.jalvano.nateng.circle.model.CircleEntity;

import java.util.List;

public class CircleAdapter extends BaseQuickAdapter<CircleEntity,BaseViewHolder> {
    private Context context;
    public CircleAdapter(Context context, @Nullable List<CircleEntity> data) {
        super(R.layout.list_item_circle, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CircleEntity item) {
        helper.setText(R.id.tv_title,item.getName());
        // Glide does not cache this image on disk or in memory, so each bind fetches it again and
        // a changed "head" value shows up on the next bind. The same drawable is shown while it
        // loads and if the load fails.
        CircleImageView headIv = helper.getView(R.id.iv_head);
        String head = PreferencesUtils.getStringValues(context,"head");
        String url = Global.CIRCLE_PHOTO_URL + head;
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.ic_circle_list)
                        .error(R.mipmap.ic_circle_list)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .dontAnimate())
                .into(headIv);
    }
}
