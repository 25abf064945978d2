package com.jalvano.nateng.circle.model;

import com.jalvano.nateng.base.BaseEntity;

/**
 * Answer of POST Publication/CreateDiscussion: id is the new reply's id.
 */
public class CommentSucEntity extends BaseEntity {
    private String id;

    public String getId() {
        return id;
    }
}
