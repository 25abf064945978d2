// Stand-in for the saitron base library's RecyclerView holder: inflates the item layout and binds ButterKnife.
package com.hbsc.saitronsdk.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import butterknife.ButterKnife;

public class BaseHolder<T> extends RecyclerView.ViewHolder {

    public BaseHolder(int layoutId, ViewGroup parent, int viewType) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
        ButterKnife.bind(this, itemView);
    }

    public void refreshData(T data, int position) {
        itemView.setTag(data);
    }
}
