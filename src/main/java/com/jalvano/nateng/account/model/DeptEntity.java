/*
 * Read-only department record pairing an id with a display name; neither field has a setter.
 */
package com.jalvano.nateng.account.model;

import com.jalvano.nateng.base.BaseEntity;

/**
 * A department from GET Department/Search.
 */
public class DeptEntity extends BaseEntity {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
