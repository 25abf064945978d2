/*
 * Lists HosGrade items in list_item_hosgrade rows. BaseQuickAdapter calls convert for each bound
 * row, which puts the string from getGradeStr into tv_title, the only view it fills.
 */
package com.jalvano.nateng.account.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvano.nateng.R;
import com.jalvano.nateng.account.model.HosGrade;

import java.util.List;

public class HosGradeAdapter extends BaseQuickAdapter<HosGrade, BaseViewHolder>{
    public HosGradeAdapter(@Nullable List<HosGrade> data) {
        super(R.layout.list_item_hosgrade, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HosGrade item) {
        helper.setText(R.id.tv_title, item.getGradeStr());
    }
}
