/*
 * Shows a paged list of articles from Coterie/SearchArticles, opens an article's web page when a
 * row is tapped, and launches CreateArticleActivity to publish a new one. getArticles requests
 * page pageIndex of size pageSize. Its success callback replaces or appends rows, advances
 * pageIndex, and compares curTotal with the server's total to end load-more. A RESULT_OK return
 * from creation with data resets the paging state and reloads the first page.
 */
package com.jalvano.nateng.article.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.hbsc.saitronsdk.base.BaseActivity;
import com.hbsc.saitronsdk.utils.Global;
import com.jalvano.nateng.R;
import com.jalvano.nateng.article.adapter.ArticleAdapter;
import com.jalvano.nateng.circle.model.ArticleEntity;
import com.jalvano.nateng.circle.model.ArticleListResponse;
import com.jalvano.nateng.widget.WebCongigEntity;
import com.jalvano.nateng.widget.WebViewActivity;
import com.jalvano.sdk.mario.RestClient;
import com.jalvano.sdk.mario.callback.IDismissLoading;
import com.jalvano.sdk.mario.callback.IShowLoading;
import com.jalvano.sdk.mario.callback.ISuccess;

import java.util.ArrayList;

/**
 * 文章管理列表
 */
public class ArticleListActivity extends BaseActivity {
    /**
     * Request code for the create-article screen, checked again in onActivityResult.
     */
    private final int CODE_REQ = 1001;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.iv_left)
    ImageView ivLeft;
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.list_article)
    RecyclerView listArticle;
    /**
     * 1-based number of the next page to request; it advances only when a page comes back with
     * items.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * total is the item count the server reports; curTotal counts the items received since the
     * last reset.
     */
    private int total, curTotal;

    ArticleAdapter articleAdapter;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_article_manage;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvTitle.setText("文章管理");
        tvRight.setText("发布");
        tvRight.setVisibility(View.VISIBLE);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        listArticle.setLayoutManager(manager);
    }

    @Override
    public void business() {
        // The adapter starts without data; rows arrive in getArticles's success callback.
        articleAdapter = new ArticleAdapter(null);
        listArticle.setAdapter(articleAdapter);
        listArticle.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The detail page is the server's article.html with the article id as a query
                // parameter, opened in WebViewActivity with its title bar hidden.
                String url = Global.AUTH_ROOT + "/appviews/article.html?id=" + articleAdapter.getItem(position).getId();
                WebViewActivity.jumpToMeWithTitleUrl(ArticleListActivity.this, new WebCongigEntity.Builder()
                        .title("文章详情")
                        .url(url)
                        .hodeTitle(true)
                        .build());
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        LinearLayout emptyLayout = new LinearLayout(this);
        TextView emptyView = new TextView(this);
        emptyView.setText("暂无数据");
        emptyLayout.addView(emptyView);
        emptyLayout.setGravity(Gravity.CENTER);
        articleAdapter.setEmptyView(emptyLayout);
        articleAdapter.openLoadAnimation();
        articleAdapter.setEnableLoadMore(false);
        articleAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getArticles();
            }
        }, listArticle);
        getArticles();
    }

    private void getArticles() {
        RestClient.builder()
                .url("Coterie/SearchArticles")
                .params("page.Index", pageIndex)
                .params("page.Size", pageSize)
                .showloading(new IShowLoading() {
                    @Override
                    public void showLoading() {
                        ArticleListActivity.this.startLoadingDialog();
                    }
                })
                .dismissloading(new IDismissLoading() {
                    @Override
                    public void dismissLoading() {
                        ArticleListActivity.this.stopLoadingDialog();
                    }
                })
                .success(new ISuccess<ArticleListResponse>() {
                    @Override
                    public void onSuccess(ArticleListResponse response) {
                        total = response.getTotal();
                        ArrayList<ArticleEntity> list = response.getList();
                        // Page 1 means a first load or a refresh, so it replaces the rows and
                        // turns load-more off if they don't fill a page; later pages append.
                        if (pageIndex == 1) {
                            articleAdapter.setNewData(list);
                            articleAdapter.disableLoadMoreIfNotFullPage();
                        } else {
                            articleAdapter.addData(list);
                        }
                        // Example with total 23 and pageSize 10: pages return 10, 10 and 3, so
                        // curTotal goes 10, 20, 23, and after the third page 23 >= 23 ends
                        // load-more.
                        curTotal += list.size();
                        // An empty page leaves pageIndex unchanged, so the next load requests the
                        // same page again.
                        if (list.size() > 0) {
                            pageIndex++;
                        }
                        // loadMoreComplete lets another load be triggered; the loadMoreEnd call
                        // just below overrides this once every item has arrived.
                        articleAdapter.loadMoreComplete();
                        if (curTotal >= total) {
                            articleAdapter.loadMoreEnd(true);
                        }
                    }
                }).build().get();
    }

    @OnClick({R.id.iv_left, R.id.tv_right})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                this.finish();
                break;
            case R.id.tv_right:
                Intent it = new Intent(this, CreateArticleActivity.class);
                // Started for a result so that a successful publish can refresh the list in
                // onActivityResult.
                startActivityForResult(it, CODE_REQ);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Resetting pageIndex and curTotal sends the next response down the page-1 branch, which
        // replaces the list, and total is read again from that response.
        if (requestCode == CODE_REQ && resultCode == RESULT_OK && data != null) {
            pageIndex = 1;
            curTotal = 0;
            getArticles();
        }
    }
}
