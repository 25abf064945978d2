/*
 * Binds each CityEntity in a RecyclerView list to the list_item_contact row layout, filling the
 * row's tvName text view with the entity's province and nothing else.
 */
package com.jalvano.nateng.contact.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvano.nateng.R;
import com.jalvano.nateng.account.model.CityEntity;

import java.util.List;

public class ContactAdapter extends BaseQuickAdapter<CityEntity, BaseViewHolder> {

    public ContactAdapter(@Nullable List<CityEntity> data) {
        super(R.layout.list_item_contact, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CityEntity item) {
        helper.setText(R.id.tvName, item.getProvince());
    }
}
