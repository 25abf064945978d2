/*
 * Binds TitleEntity items to list_item_title rows. BaseQuickAdapter calls convert for each bound
 * row, which sets tv_title to the title's name, the only view it touches.
 */
package com.jalvano.nateng.account.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvano.nateng.R;
import com.jalvano.nateng.account.model.TitleEntity;

import java.util.List;

public class TitleAdapter extends BaseQuickAdapter<TitleEntity, BaseViewHolder> {

    public TitleAdapter(@Nullable List<TitleEntity> data) {
        super(R.layout.list_item_title, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TitleEntity item) {
        helper.setText(R.id.tv_title, item.getName());
    }
}
