/*
 * Shows the user's own circle posts in a paged list with pull-to-refresh, load-more and
 * delete-with-confirmation. initView wires the refresh gestures and business builds the adapter,
 * then getList creates the controller and asks for page 1. The controller answers through
 * getCircleDataSuc or getCircleDataFailed, which stop the refresh spinner and merge the page into
 * data. data and expandData are parallel lists shared with the adapter, so every insert or removal
 * must touch both at the same index.
 */
package com.jalvano.nateng.circle.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.hbsc.saitronsdk.base.BaseActivity;
import com.hbsc.saitronsdk.utils.ToastUtils;
import com.jalvano.nateng.R;
import com.jalvano.nateng.circle.adapter.CommCircleAdapter;
import com.jalvano.nateng.circle.callback.CommonCircleCallback;
import com.jalvano.nateng.circle.callback.ItemClickListener;
import com.jalvano.nateng.circle.controller.CommonCircleController;
import com.jalvano.nateng.circle.controller.CommonCircleView;
import com.jalvano.nateng.circle.model.commoncircle.CommCircleEntity;
import com.jalvano.nateng.circle.model.commoncircle.CommonCircleListResponse;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的交流圈
 */
public class MyCommCircleActivity extends BaseActivity implements CommonCircleView {
    /**
     * These fields are filled by the generated ViewBinder's bind and nulled by its unbind.
     */
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.iv_left)
    ImageView ivLeft;
    @Bind(R.id.iv_right)
    ImageView ivRight;
    @Bind(R.id.list_mycommcircle)
    RecyclerView listCircle;
    @Bind(R.id.tv_empty)
    TextView tvEmpty;
    @Bind(R.id.swipeRefreshLayout_commcircle)
    SmartRefreshLayout swipeRefreshLayout;

    /**
     * expandData holds one flag per post, at the same index as data. Both lists are handed to the
     * adapter as live instances, so later changes show after a notify call.
     */
    private List<CommCircleEntity> data = new ArrayList<>();
    private List<Boolean> expandData = new ArrayList<>();

    private CommCircleAdapter circleAdapter;
    private CommonCircleController commonCircleController;
    /**
     * pageIndex is the next page to request. It starts at 1 and rises only when a page comes back
     * with posts.
     */
    private int pageIndex = 1;
    private final int PAGESIZE = 10;
    /**
     * This value is passed unchanged with every list request.
     */
    private int type = 4;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_mycommcircle;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvTitle.setText("我的交流圈");

        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting to 1 makes updateList clear the old posts before adding the fresh
                // first page.
                pageIndex = 1;
                commonCircleController.getContentList(pageIndex, PAGESIZE, type);
            }
        });

        swipeRefreshLayout.setEnableAutoLoadmore(true);

        swipeRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more asks for pageIndex as left by the last non-empty page. After an empty
                // page the same number is requested again.
                commonCircleController.getContentList(pageIndex, PAGESIZE, type);
            }
        });

        // 设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        listCircle.setLayoutManager(layoutManager);
        //绑定适配器
        listCircle.setAdapter(this.circleAdapter);

        // This second manager replaces the one set above, fixing the list to a vertical layout.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        //设置为垂直布局，这也是默认的
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        listCircle.setLayoutManager(manager);
    }

    @Override
    public void business() {
        // The adapter receives the same list instances that updateList and the delete handler
        // mutate.
        circleAdapter = new CommCircleAdapter(this, data, expandData, new ItemClickListener() {
            @Override
            public void commentItemClick(String postId, int postPosition) {
                super.commentItemClick(postId, postPosition);
            }

            @Override
            public void followItemClick(String publisherId, boolean follow) {
                super.followItemClick(publisherId, follow);
            }

            @Override
            public void delItemComment(String postId, String commentId) {
                super.delItemComment(postId, commentId);
            }

            @Override
            public void delItemPost(final int position, final String postId) {
                super.delItemPost(position, postId);
                // Deletion goes ahead only when the user picks the positive button. Cancel just
                // closes the dialog.
                new AlertDialog.Builder(MyCommCircleActivity.this)
                        .setTitle("确认删除吗？")
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                commonCircleController.RemoveTopic(postId, new CommonCircleCallback() {

                                    @Override
                                    public void delTopicSuc() {
                                        super.delTopicSuc();
                                        ToastUtils.showShort("删除成功");


                                        // Both lists are shortened before notifyItemRemoved so the
                                        // adapter sees the new size. For example, deleting
                                        // position 2 of 5 leaves 4 posts, and the range from 2
                                        // onward is then rebound so the shifted rows carry their
                                        // new positions.
                                        data.remove(position);
                                        expandData.remove(position);
                                        circleAdapter.notifyItemRemoved(position);
                                        //删除后更新后面postPosition
                                        if (position < data.size()) {
                                            //删除后更新后面postPosition
                                            circleAdapter.notifyItemRangeChanged(position, data.size());
                                        }
                                    }

                                    @Override
                                    public void delTopicFailed(String msg) {
                                        super.delTopicFailed(msg);
                                        // On failure the lists and view stay unchanged.
                                        ToastUtils.showShort("删除失败");
                                    }
                                });
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .show();
            }

        });
        listCircle.setAdapter(circleAdapter);

        getList();
    }

    /**
     * Only the left icon has a case. Taps on the right icon fall through to default and do
     * nothing.
     */
    @OnClick({R.id.iv_left, R.id.iv_right})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 初始数据
     */
    private void getList() {
        // The controller gets this activity both as context and as the view that receives results.
        // The refresh and load-more listeners set in initView use this instance.
        commonCircleController = new CommonCircleController(this, this);
        commonCircleController.getContentList(pageIndex, PAGESIZE, type);
    }

    /**
     * Page 1 replaces the contents, and later pages append. Example: page 1 returns 10 posts,
     * leaving data with 10 entries, expandData with 10 falses and pageIndex at 2. A null or empty
     * list does not advance pageIndex, and shows the empty text only when nothing is loaded.
     */
    private void updateList(CommonCircleListResponse response) {
        if (pageIndex == 1) {
            data.clear();
            expandData.clear();
        }

        ArrayList<CommCircleEntity> list = response.getList();
        if (list != null && list.size() > 0) {
            tvEmpty.setVisibility(View.GONE);
            listCircle.setVisibility(View.VISIBLE);

            pageIndex++;
            data.addAll(response.getList());
            for (int i = 0; i < list.size(); i++) {
                expandData.add(false);
            }
            // A full rebind is used because page 1 may have replaced the whole list rather than
            // appended to it.
            circleAdapter.notifyDataSetChanged();

        } else if (data.isEmpty()) {
            tvEmpty.setVisibility(View.VISIBLE);
            listCircle.setVisibility(View.GONE);

        }

    }

    @Override
    public void getCircleDataSuc(CommonCircleListResponse response) {
        // The callback cannot tell whether a refresh or a load-more started the request, so both
        // are ended.
        swipeRefreshLayout.finishRefresh();//传入false表示刷新失败

        swipeRefreshLayout.finishLoadmore();
        updateList(response);
    }

    @Override
    public void getCircleDataFailed(String msg) {
        // A failure leaves data and pageIndex untouched, so the next gesture requests the same
        // page again.
        swipeRefreshLayout.finishRefresh();//传入false表示刷新失败

        swipeRefreshLayout.finishLoadmore();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }




}
