/*
 * Lists InstituteEntiy.Institute items, reusing the list_item_city row layout that CityAdapter
 * uses for districts. BaseQuickAdapter calls convert for each bound row, which writes the
 * institute's name into tvName and sets nothing else.
 */
package com.jalvano.nateng.account.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvano.nateng.R;
import com.jalvano.nateng.account.model.InstituteEntiy;

import java.util.List;

public class InstituteAdapter extends BaseQuickAdapter<InstituteEntiy.Institute, BaseViewHolder>{
    public InstituteAdapter(@Nullable List<InstituteEntiy.Institute> data) {
        super(R.layout.list_item_city, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InstituteEntiy.Institute item) {
        helper.setText(R.id.tvName, item.getName());

    }
}
