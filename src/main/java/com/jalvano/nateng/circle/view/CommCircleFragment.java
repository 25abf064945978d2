/*
 * Shows a paged feed of circle posts in a RecyclerView with pull-to-refresh and load-more, and
 * carries out the per-post actions the adapter reports (follow or unfollow, deleting a comment or
 * post, replying) through CommonCircleController. The list type comes from the fragment arguments
 * and goes with every page request. Page results return through getCircleDataSuc or
 * getCircleDataFailed, which close the refresh and load-more indicators and merge the page into
 * data. data and expandData are handed to the adapter at construction; later actions edit them in
 * place and notify only the affected rows instead of reloading.
 */
package com.jalvano.nateng.circle.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.hbsc.saitronsdk.base.BaseFragment;
import com.hbsc.saitronsdk.utils.PreferencesUtils;
import com.hbsc.saitronsdk.utils.ToastUtils;
import com.hbsc.saitronsdk.widget.lazy.LazyFragmentPagerAdapter;
import com.jalvano.nateng.R;
import com.jalvano.nateng.circle.adapter.CommCircleAdapter;
import com.jalvano.nateng.circle.callback.CommonCircleCallback;
import com.jalvano.nateng.circle.callback.ItemClickListener;
import com.jalvano.nateng.circle.controller.CommonCircleController;
import com.jalvano.nateng.circle.controller.CommonCircleView;
import com.jalvano.nateng.circle.model.commoncircle.CommCircleEntity;
import com.jalvano.nateng.circle.model.commoncircle.CommonCircleListResponse;
import com.jalvano.nateng.circle.model.commoncircle.DiscussionEntity;
import com.jalvano.nateng.circle.model.commoncircle.PublistherEntity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class CommCircleFragment extends BaseFragment implements CommonCircleView, LazyFragmentPagerAdapter.Laziable {
    /**
     * Request code for the reply screen; onActivityResult matches it to send the result to
     * handlerReply.
     */
    public static int COMMENTACTION_VALUE = 10086;
    @Bind(R.id.recyclerview_commcircle)
    RecyclerView recyclerView;
    @Bind(R.id.swipeRefreshLayout_commcircle)
    SmartRefreshLayout swipeRefreshLayout;

    /**
     * One post per row; the indexes here are the positions used in every notify call.
     */
    private List<CommCircleEntity> data = new ArrayList<>();
    /**
     * One flag per entry in data at the same index; every add, remove and clear on data is
     * mirrored here so both keep the same length, and new entries start false.
     */
    private List<Boolean> expandData = new ArrayList<>();

    private CommonCircleController commonCircleController;
    private CommCircleAdapter adapter;

    /**
     * Next page to request, starting at 1; reset to 1 on refresh and advanced only after a
     * non-empty page arrives.
     */
    private int pageIndex = 1;
    private final int PAGESIZE = 10;
    private int type;

    /**
     * True while a load-more request is outstanding; both result callbacks clear it.
     */
    boolean isLoadingMore;

    public CommCircleFragment() {

    }

    /**
     * The type is stored under "TYPE", the key initData reads back, so it travels in the arguments
     * Bundle.
     */
    public static CommCircleFragment newInstance(int type) {
        Bundle args = new Bundle();
        CommCircleFragment fragment = new CommCircleFragment();
        args.putInt("TYPE", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_commcircle;
    }

    @Override
    public void initData(View view) {
        // Needs arguments set, as newInstance does; a fragment built with the bare constructor has
        // none.
        type = getArguments().getInt("TYPE");

        // The callbacks below use commonCircleController, which business creates; they only run on
        // user actions on list rows.
        adapter = new CommCircleAdapter(getContext(), data, expandData, new ItemClickListener() {
            @Override
            public void delItemComment(final String postId, final String commentId) {
                super.delItemComment(postId, commentId);
                // On success the comment is removed from the local data and only its post's row is
                // redrawn.
                commonCircleController.delDiscussion(commentId, new CommonCircleCallback() {
                    @Override
                    public void delCommentSuc() {
                        super.delCommentSuc();
                        ToastUtils.showShort("删除评论成功");
                        refreshAfterDelComment(postId, commentId);
                    }

                    @Override
                    public void delCommentFailed(String msg) {
                        super.delCommentFailed(msg);
                    }
                });
            }

            @Override
            public void commentItemClick(String postId, int postPosition) {
                Intent intent = new Intent(getActivity(), ToReplyActivity.class);
                intent.putExtra("postId", postId);
                intent.putExtra("postPosition", postPosition);
                startActivityForResult(intent, COMMENTACTION_VALUE);
            }

            @Override
            public void followItemClick(final String publisherId, boolean follow) {
                super.followItemClick(publisherId, follow);
                // The flag picks follow or unfollow; on success refreshAfterFollow receives the id
                // passed back by the callback, not the clicked one.
                if (follow) {
                    commonCircleController.followOthers(publisherId, new CommonCircleCallback() {
                        @Override
                        public void followSuc(String id) {
                            super.followSuc(id);
                            ToastUtils.showShort("关注成功！");
                            refreshAfterFollow(id, true);
                        }

                        @Override
                        public void followFailed(String msg) {
                            super.followFailed(msg);
                            ToastUtils.showShort("关注失败！");
                        }
                    });
                } else {
                    commonCircleController.unfollowOthers(publisherId, new CommonCircleCallback() {
                        @Override
                        public void unfollowSuc(String id) {
                            super.followSuc(id);
                            ToastUtils.showShort("取消关注成功！");
                            refreshAfterFollow(id, false);
                        }

                        @Override
                        public void unfollowFailed(String msg) {
                            super.followFailed(msg);
                            ToastUtils.showShort("取消关注失败！");
                        }
                    });
                }
            }

            @Override
            public void delItemPost(final int position, final String postId) {
                super.delItemPost(position, postId);
                // The post is only deleted after the positive button; the negative button just
                // closes the dialog.
                new AlertDialog.Builder(getActivity())
                        .setTitle("确认删除吗？")
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                commonCircleController.RemoveTopic(postId, new CommonCircleCallback() {
                                    @Override
                                    public void delTopicSuc() {
                                        super.delTopicSuc();
                                        ToastUtils.showShort("删除成功");
                                        // Removing at the same index from both lists keeps each
                                        // post paired with its expand flag.
                                        data.remove(position);
                                        expandData.remove(position);
                                        adapter.notifyItemRemoved(position);
                                        // Rows after the removed one are bound again. With 5 posts
                                        // and position 2 removed, size becomes 4 and rows from 2
                                        // onward are refreshed; removing position 4, the last,
                                        // gives 4 < 4 false, so the call is skipped.
                                        if (position < data.size()) {
                                            adapter.notifyItemRangeChanged(position, data.size());
                                        }
                                    }

                                    @Override
                                    public void delTopicFailed(String msg) {
                                        super.delTopicFailed(msg);
                                        ToastUtils.showShort("删除失败");
                                    }
                                });
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();

            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void business() {
        commonCircleController = new CommonCircleController(getActivity(), this);
        initView();
        // First page load, using pageIndex 1.
        commonCircleController.getContentList(pageIndex, PAGESIZE, type);
    }

    /**
     * Every post by the matching publisher is updated, as one publisher can author several posts;
     * each matching row is notified on its own, and null entries or publishers are skipped.
     */
    private void refreshAfterFollow(String id, boolean followState) {
        int size = data.size();
        for (int i = 0; i < size; i++) {
            CommCircleEntity circleEntity = data.get(i);
            if (null != circleEntity) {
                PublistherEntity publisther = circleEntity.getPublisher();
                if (null != publisther && publisther.getId().equals(id)) {
                    publisther.setSubscribed(followState);
                    adapter.notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * Finds each post with postId and removes the first of its discussions whose id is commentId.
     */
    private void refreshAfterDelComment(String postId, String commentId) {
        int size = data.size();
        for (int i = 0; i < size; i++) {
            CommCircleEntity circleEntity = data.get(i);
            if (null != circleEntity) {
                if (circleEntity.getId().equals(postId)) {
                    List<DiscussionEntity> discussionEntities = circleEntity.getDiscussions();
                    for (DiscussionEntity discussionEntity : discussionEntities) {
                        if (discussionEntity.getId().equals(commentId)) {
                            discussionEntities.remove(discussionEntity);
                            // Leaving the for-each right after the removal is required: continuing
                            // to iterate a standard Java list after removing from it throws
                            // ConcurrentModificationException.
                            break;
                        }
                    }
                    // The row is redrawn even when no comment matched.
                    adapter.notifyItemChanged(i);
                }
            }
        }
    }

    public void initView() {
        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh restarts at page 1, so updateList clears both lists before adding the
                // new page.
                pageIndex = 1;
                commonCircleController.getContentList(pageIndex, PAGESIZE, type);
            }
        });
        // Lets the layout start load-more on its own as the list reaches its end.
        swipeRefreshLayout.setEnableAutoLoadmore(true);
        swipeRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Auto load-more can fire again before the response arrives; the flag stops a
                // second request for the same page.
                if (!isLoadingMore) {
                    isLoadingMore = true;
                    commonCircleController.getContentList(pageIndex, PAGESIZE, type);
                }
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        //设置recyclerview适配器
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == COMMENTACTION_VALUE) {
                handlerReply(data);
            } else if (requestCode == ((CommCircleActivity) getActivity()).CODE_CREATE) {
                swipeRefreshLayout.autoRefresh();
            }
        }
    }


    private void handlerReply(Intent data) {
        // -1 when the reply screen sent no position.
        int postPosition = data.getIntExtra("postPosition", -1);
        String replyContentV = data.getStringExtra("replyContent");
        String replyId = data.getStringExtra("replyId");
        CommCircleEntity commCircleEntity = adapter.getItem(postPosition);
        // Nothing changes when getItem returns null for that position.
        if (commCircleEntity != null) {
            List<DiscussionEntity> listComment = commCircleEntity.getDiscussions();
            if (listComment == null) {
                listComment = new ArrayList<>();
                commCircleEntity.setDiscussions(listComment);
            }
            // The new comment is built locally from the returned id and text, with the user name
            // stored in preferences and marked as owned, so the reply shows without reloading the
            // list.
            DiscussionEntity discussionEntity = new DiscussionEntity();
            discussionEntity.setId(replyId);
            String name = PreferencesUtils.getStringValues(getActivity(), "name");
            discussionEntity.setDiscusserName(name);
            discussionEntity.setOpinion(replyContentV);
            discussionEntity.setOwned(true);
            listComment.add(discussionEntity);
            adapter.notifyItemChanged(postPosition);
        }
    }

    /**
     * Merges one page. Page 1 with 10 posts clears both lists, adds 10 posts and 10 false flags,
     * and sets pageIndex to 2; if page 2 then returns 0 posts, nothing is added and pageIndex
     * stays 2, so the next load-more asks for page 2 again.
     */
    private void updateList(CommonCircleListResponse response) {
        if (pageIndex == 1){
            data.clear();
            expandData.clear();
        }
        ArrayList<CommCircleEntity> list = response.getList();
        if (null != list) {
            data.addAll(list);
            for (int i = 0; i < list.size(); i++) {
                expandData.add(false);
            }
        }
        // A full redraw, because on page 1 the old rows were cleared.
        adapter.notifyDataSetChanged();
        if (null != list && list.size() > 0) {
            pageIndex++;
        }
    }

    @Override
    public void getCircleDataSuc(CommonCircleListResponse response) {
        // Both indicators are closed because the response may answer either a refresh or a
        // load-more, and which one is not tracked.
        swipeRefreshLayout.finishRefresh();
        swipeRefreshLayout.finishLoadmore();
        isLoadingMore = false;
        updateList(response);
    }

    @Override
    public void getCircleDataFailed(String msg) {
        // Data and pageIndex stay as they were, so the next refresh or load-more asks for the same
        // page.
        swipeRefreshLayout.finishRefresh();
        swipeRefreshLayout.finishLoadmore();
        isLoadingMore = false;
    }
}
