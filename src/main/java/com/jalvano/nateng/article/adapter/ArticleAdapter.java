/*
 * Fills each list_item_article row from one ArticleEntity, writing its title, creation time and a
 * read-count label into the row's three text views.
 */
package com.jalvano.nateng.article.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvano.nateng.R;
import com.jalvano.nateng.circle.model.ArticleEntity;

import java.util.List;

public class ArticleAdapter extends BaseQuickAdapter<ArticleEntity, BaseViewHolder> {
    public ArticleAdapter(@Nullable List<ArticleEntity> data) {
        super(R.layout.list_item_article,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ArticleEntity item) {
        helper.setText(R.id.tvName,item.getTitle());
        helper.setText(R.id.tvTime,item.getCreationTime());
        helper.setText(R.id.tvRead,"阅读数："+item.getReadingNumber());
    }
}
