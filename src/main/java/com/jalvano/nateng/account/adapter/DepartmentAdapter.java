/*
 * Shows DeptEntity items in list_item_department rows. BaseQuickAdapter calls convert for each
 * bound row, which sets tv_title to the department's name and touches nothing else.
 */
package com.jalvano.nateng.account.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvano.nateng.R;
import com.jalvano.nateng.account.model.DeptEntity;

import java.util.List;

public class DepartmentAdapter extends BaseQuickAdapter<DeptEntity, BaseViewHolder> {

    public DepartmentAdapter(@Nullable List<DeptEntity> data) {
        super(R.layout.list_item_department, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeptEntity item) {
        helper.setText(R.id.tv_title, item.getName());
    }
}
