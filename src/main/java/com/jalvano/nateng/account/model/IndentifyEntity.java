package com.jalvano.nateng.account.model;

import com.jalvano.nateng.base.BaseEntity;

/**
 * One identity review: type is the identity type, status -1 none, 0 pending, 1 accepted, 2 refused.
 */
public class IndentifyEntity extends BaseEntity {
    private int type;
    private int status;

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }
}
