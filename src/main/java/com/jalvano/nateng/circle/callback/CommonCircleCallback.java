package com.jalvano.nateng.circle.callback;

import com.jalvano.nateng.circle.model.CommentSucEntity;

/**
 * Every method is a no-op default, so a subclass overrides only the outcomes it handles.
 */
public abstract class CommonCircleCallback {

    public void replySuc(CommentSucEntity sucEntity){

    }

    /**
     * Failure methods get the controller's failure text; the controller has already shown it, or
     * the server's error message, in a toast.
     */
    public void replyFailed(String msg){

    }

    public void followSuc(String publisherId){

    }

    public void followFailed(String msg){

    }

    public void unfollowSuc(String publisherId){

    }

    public void unfollowFailed(String msg){

    }

    public void delCommentSuc(){

    }

    public void delCommentFailed(String msg){

    }

    public void delTopicSuc(){

    }

    public void delTopicFailed(String msg){

    }
}
