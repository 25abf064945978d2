/*
 * Posts a reply to one post and returns it to the caller. initView reads postId and postPosition
 * (-1 when absent) from the launching intent and wires the back arrow and the send button. send
 * trims the input, rejects empty text and passes the text to
 * CommonCircleController.createDiscussion. Only a response with a non-empty id finishes the screen
 * with RESULT_OK; otherwise a toast shows and the screen stays open.
 */
package com.jalvano.nateng.circle.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hbsc.saitronsdk.base.BaseActivity;
import com.hbsc.saitronsdk.utils.ToastUtils;
import com.jalvano.nateng.R;
import com.jalvano.nateng.circle.callback.CommonCircleCallback;
import com.jalvano.nateng.circle.controller.CommonCircleController;
import com.jalvano.nateng.circle.model.CommentSucEntity;

/**
 * 评论: sends a reply to the post "postId" and returns RESULT_OK with "postPosition",
 * "replyContent" and "replyId" (the new reply's id) so the feed can append it locally.
 */
public class ToReplyActivity extends BaseActivity implements View.OnClickListener {

    private EditText replyEt;
    private String postId;
    private int postPosition;
    /**
     * One controller for the activity, reused for each send.
     */
    private CommonCircleController controller = new CommonCircleController();

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_to_reply;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        postId = getIntent().getStringExtra("postId");
        // Defaults to -1 when the caller passed no position; the value is echoed back unchanged in
        // the result.
        postPosition = getIntent().getIntExtra("postPosition", -1);

        ((TextView) findViewById(R.id.tv_title)).setText("评论");
        TextView tvRight = (TextView) findViewById(R.id.tv_right);
        tvRight.setText("发送");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setOnClickListener(this);
        findViewById(R.id.iv_left).setOnClickListener(this);
        replyEt = (EditText) findViewById(R.id.et_reply);
    }

    @Override
    protected void business() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_right:
                send();
                break;
            default:
                break;
        }
    }

    private void send() {
        // Declared final so the callback can put the same trimmed text into the result.
        final String content = replyEt.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShort("请输入内容");
            return;
        }
        controller.createDiscussion(postId, content, new CommonCircleCallback() {
            @Override
            public void replySuc(CommentSucEntity sucEntity) {
                // A missing entity or an empty id counts as failure, because the result has to
                // carry the new reply's id for the feed to append it.
                if (sucEntity == null || TextUtils.isEmpty(sucEntity.getId())) {
                    ToastUtils.showShort("发表评论失败");
                    return;
                }
                ToastUtils.showShort("评论成功");
                Intent intent = new Intent();
                intent.putExtra("postPosition", postPosition);
                intent.putExtra("replyContent", content);
                intent.putExtra("replyId", sucEntity.getId());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
