package com.jalvano.nateng.account.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvano.nateng.R;
import com.jalvano.nateng.account.model.DistrictEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Province column of the area picker: binds each name into tvName and highlights the selected
 * row. setClickData gives the list whose indexes changeBgColor refers to; a new list selects its
 * first row, which is the province the picker loads on entry.
 */
public class ProvinceAdapter extends BaseQuickAdapter<DistrictEntity, BaseViewHolder> {
    private static final int COLOR_SELECTED = Color.WHITE;
    private static final int COLOR_NORMAL = Color.parseColor("#F2F2F2");

    private ArrayList<DistrictEntity> clickData;
    private int selectedPosition = 0;

    public ProvinceAdapter(@Nullable List<DistrictEntity> data) {
        super(R.layout.list_item_city, data);
    }

    public void setClickData(ArrayList<DistrictEntity> clickData) {
        this.clickData = clickData;
        this.selectedPosition = 0;
    }

    public void changeBgColor(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, DistrictEntity item) {
        helper.setText(R.id.tvName, item.getName());
        int position = clickData != null ? clickData.indexOf(item) : helper.getLayoutPosition();
        helper.itemView.setBackgroundColor(position == selectedPosition ? COLOR_SELECTED : COLOR_NORMAL);
    }
}
