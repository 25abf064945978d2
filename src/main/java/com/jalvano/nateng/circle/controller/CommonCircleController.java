/*
 * Sends the circle's network requests: fetching a page of topics, posting and deleting a comment,
 * deleting a topic, and following or unfollowing a publisher. Each method sets a URL and
 * parameters on a RestClient builder, attaches success, error and failure handlers, then builds
 * the client and sends the request with an HTTP verb. Only getContentList reports through the
 * CommonCircleView given to the constructor. The other methods report through the
 * CommonCircleCallback passed with each call, so they work even when no view was supplied. Every
 * outcome maps to exactly one success or failure call carrying a fixed failure text.
 */
package com.jalvano.nateng.circle.controller;

import android.content.Context;

import com.hbsc.saitronsdk.utils.LogUtils;
import com.hbsc.saitronsdk.utils.ToastUtils;
import com.hbsc.saitronsdk.utils.errparse.JsonErrParseUtils;
import com.jalvano.nateng.circle.callback.CommonCircleCallback;
import com.jalvano.nateng.circle.model.CommentSucEntity;
import com.jalvano.nateng.circle.model.commoncircle.CommonCircleListResponse;
import com.jalvano.sdk.mario.RestClient;
import com.jalvano.sdk.mario.RestClientBuilder;
import com.jalvano.sdk.mario.callback.IError;
import com.jalvano.sdk.mario.callback.IFailure;
import com.jalvano.sdk.mario.callback.ISuccess;

public class CommonCircleController {

    private Context context;
    /**
     * Receives the result of getContentList only; may be null, and every use checks for that.
     */
    private CommonCircleView view;
    public CommonCircleController(Context context, CommonCircleView view){
        this.context=context;
        this.view=view;
    }

    /**
     * Leaves view null, so getContentList results are dropped silently; use this only with the
     * callback-based methods.
     */
    public CommonCircleController() {

    }

    /**
     * index and size go out as the page.Index and page.Size query parameters, and extraction is
     * passed through unchanged; the request is a GET.
     */
    public void getContentList(final int index, int size,int extraction){
        RestClientBuilder builder= RestClient.builder()
                .url("Publication/ExtractTopics")
                .params("page.Index", index)
                .params("page.Size", size)
                .params("extraction", extraction)
                .success(new ISuccess<CommonCircleListResponse>() {
                    @Override
                    public void onSuccess(CommonCircleListResponse response) {
                        // An empty body counts as a failure and gets the same text as a server
                        // error or transport failure, so the view sees one failure path for all
                        // three.
                        if(response!=null){
                            if(view!=null){
                                view.getCircleDataSuc(response);
                            }
                        }else{
                            if(view!=null){
                                view.getCircleDataFailed("获取交流圈数据失败");
                            }
                        }
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg, String errJson) {
                        // On a server error the error JSON is parsed, then the view is told, as
                        // on transport failure.
                        JsonErrParseUtils.builder().build().parse(errJson);
                        if(view!=null){
                            view.getCircleDataFailed("获取交流圈数据失败");
                        }
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        if(view!=null){
                            view.getCircleDataFailed("获取交流圈数据失败");
                        }
                    }
                });
        RestClient client=builder.build();
        // Nothing is sent until this call; the builder chain above only configures the request and
        // its handlers.
        client.get();
    }

    /**
     * commentCallback must be non-null, since every handler calls it without a check; the topicId
     * and opinion text are sent by POST.
     */
    public void createDiscussion(String topicId, String opinion, final CommonCircleCallback commentCallback){
        RestClientBuilder builder= RestClient.builder()
                .url("Publication/CreateDiscussion")
                .params("topicId", topicId)
                .params("opinion", opinion)
                .success(new ISuccess<CommentSucEntity>() {
                    @Override
                    public void onSuccess(CommentSucEntity response) {
                        LogUtils.i("dev createDiscussion suc-------------");
                        // The parsed body is forwarded as is, without the null check that
                        // getContentList applies, so replySuc must cope with a null entity.
                        commentCallback.replySuc(response);
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg, String errJson) {
                        // Server errors are parsed, then reported to commentCallback as failure.
                        JsonErrParseUtils.builder().build().parse(errJson);
                        // No toast is raised on this path; any message for a server error is left
                        // to the error parser on the line above.
                        commentCallback.replyFailed("发表评论失败");
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        // Only transport failures raise a toast here, before the callback hears of
                        // it, so callers should not show the same text again.
                        ToastUtils.showShort("发表评论失败");
                        commentCallback.replyFailed("发表评论失败");
                    }
                });
        RestClient client=builder.build();
        client.post();
    }

    /**
     * Removes one comment with DELETE; the response body is typed as CommentSucEntity but ignored,
     * and delCommentSuc carries no data.
     */
    public void delDiscussion(String discussionId, final CommonCircleCallback commentCallback){
        RestClientBuilder builder= RestClient.builder()
                .url("Publication/RemoveDiscussion")
                .params("discussionId", discussionId)
                .success(new ISuccess<CommentSucEntity>() {
                    @Override
                    public void onSuccess(CommentSucEntity response) {
                        LogUtils.i("dev delDiscussion suc-------------");
                        commentCallback.delCommentSuc();
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg, String errJson) {
                        JsonErrParseUtils.builder().build().parse(errJson);
                        commentCallback.delCommentFailed("删除评论失败");
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        // As in createDiscussion, the toast comes before the callback so the user
                        // sees the text even if the callback does nothing.
                        ToastUtils.showShort("删除评论失败");
                        commentCallback.delCommentFailed("删除评论失败");
                    }
                });
        RestClient client=builder.build();
        client.delete();
    }

    /**
     * Removes one topic with DELETE and reports through delTopicSuc or delTopicFailed; the
     * response body is not used.
     */
    public void RemoveTopic(String topicId, final CommonCircleCallback commentCallback){
        RestClientBuilder builder= RestClient.builder()
                .url("Publication/RemoveTopic")
                .params("topicId", topicId)
                .success(new ISuccess<CommentSucEntity>() {
                    @Override
                    public void onSuccess(CommentSucEntity response) {
                        LogUtils.i("dev RemoveTopic suc-------------");
                        commentCallback.delTopicSuc();
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg, String errJson) {
                        JsonErrParseUtils.builder().build().parse(errJson);
                        commentCallback.delTopicFailed("删除帖子失败");
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        ToastUtils.showShort("删除帖子失败");
                        commentCallback.delTopicFailed("删除帖子失败");
                    }
                });
        RestClient client=builder.build();
        client.delete();
    }

    // Subscribing uses PUT on the same endpoint that unfollowOthers calls with DELETE
    public void followOthers(final String publisherId, final CommonCircleCallback commentCallback){
        // Uses PUT, where unfollowOthers uses DELETE on the same URL; the server's string reply is
        // ignored.
        RestClientBuilder builder= RestClient.builder()
                .url("Publication/Subscribe")
                .params("publisherId", publisherId)
                .success(new ISuccess<String>() {
                    @Override
                    public void onSuccess(String s) {
                        LogUtils.i("dev followOthers suc-------------");
                        // The caller's own publisherId is echoed back, so the callback knows which
                        // publisher's follow state changed without reading the response.
                        commentCallback.followSuc(publisherId);
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg, String errJson) {
                        JsonErrParseUtils.builder().build().parse(errJson);
                        commentCallback.followFailed("关注失败");
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        ToastUtils.showShort("关注失败");
                        commentCallback.followFailed("关注失败");
                    }
                });
        RestClient client=builder.build();
        client.put();
    }

    /**
     * Mirrors followOthers, with DELETE instead of PUT and the unfollow callbacks; the same
     * publisherId is echoed on success.
     */
    public void unfollowOthers(final String publisherId, final CommonCircleCallback commentCallback){
        RestClientBuilder builder= RestClient.builder()
                .url("Publication/Subscribe")
                .params("publisherId", publisherId)
                .success(new ISuccess<String>() {
                    @Override
                    public void onSuccess(String s) {
                        LogUtils.i("dev followOthers suc-------------");
                        commentCallback.unfollowSuc(publisherId);
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg, String errJson) {
                        JsonErrParseUtils.builder().build().parse(errJson);
                        commentCallback.unfollowFailed("取消关注失败");
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        ToastUtils.showShort("取消关注失败");
                        commentCallback.unfollowFailed("取消关注失败");
                    }
                });
        RestClient client=builder.build();
        client.delete();
    }

}
