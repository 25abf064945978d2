/*
 * Shows a list of picture strings for the post-creation screen, one image per row, each loaded
 * through Glide. setPics swaps in a new list and redraws every row. Rows at a position of
 * CreateCommCircleActivity.IMAGE_SIZE or higher still count toward the item total, but their image
 * is hidden.
 */
package com.jalvano.nateng.circle.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.hbsc.saitronsdk.base.BaseHolder;
import com.jalvano.nateng.R;
import com.jalvano.nateng.circle.view.CreateCommCircleActivity;

import java.util.List;

/**
 * 九宫格图片
 *
 */
public class CreateCommCircleAdapter extends RecyclerView.Adapter<BaseHolder> {
  private Context context;
  private List<String> pics;

  public CreateCommCircleAdapter(Context context, List<String> pics) {
    this.context = context;
    this.pics = pics;
  }

  @Override public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new ViewHolder(R.layout.item_createcommcircle_img, parent, viewType);
  }

  @Override public void onBindViewHolder(BaseHolder holder, int position) {
    holder.refreshData(pics.get(position), position);
  }

  @Override public int getItemCount() {
    // A null list yields zero rows, so the adapter can be created before any pictures exist.
    return pics == null ? 0 : pics.size();
  }

  public void setPics(List<String> pics) {
    // Stores the caller's list by reference, and notifyDataSetChanged rebinds every row against
    // it.
    this.pics = pics;
    notifyDataSetChanged();
  }

  class ViewHolder extends BaseHolder<String> {
    @Bind(R.id.iv_create_img) ImageView imageView;

    public ViewHolder(int viewId, ViewGroup parent, int viewType) {
      super(viewId, parent, viewType);
    }

    @Override public void refreshData(String data, int position) {
      super.refreshData(data, position);
      // Visibility is set in both branches because a recycled holder may arrive here hidden from
      // an earlier position past the limit.
      if (position >= CreateCommCircleActivity.IMAGE_SIZE) {//最多显示9张
        imageView.setVisibility(View.GONE);
      } else {
        imageView.setVisibility(View.VISIBLE);
      }
      Glide.with(context).load(data).into(imageView);
    }
  }
}
