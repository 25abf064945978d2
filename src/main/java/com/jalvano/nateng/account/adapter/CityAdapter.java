/*
 * Binds DistrictEntity items to list_item_city rows. BaseQuickAdapter calls convert for each bound
 * row, and convert writes only the item's name into tvName, so no other field is shown.
 */
package com.jalvano.nateng.account.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvano.nateng.R;
import com.jalvano.nateng.account.model.DistrictEntity;

import java.util.List;

public class CityAdapter extends BaseQuickAdapter<DistrictEntity, BaseViewHolder>{
    public CityAdapter(@Nullable List<DistrictEntity> data) {
        super(R.layout.list_item_city, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DistrictEntity item) {
        helper.setText(R.id.tvName, item.getName());

    }
}
