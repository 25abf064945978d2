/*
 * Abstract listener for item actions in a list; all four hooks do nothing by default, so a
 * subclass overrides only the ones it needs.
 */
package com.jalvano.nateng.circle.callback;

public abstract class ItemClickListener{

    public void commentItemClick(String id,int position){

    }

    public void followItemClick(String id,boolean isFollow){

    }

    public void delItemComment(String topicId, String discussionId){

    }

    public void delItemPost(int position,String topicId){

    }
}
