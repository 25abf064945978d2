/*
 * Read-only professional title record pairing an id with a display name; neither field has a
 * setter.
 */
package com.jalvano.nateng.account.model;

import com.jalvano.nateng.base.BaseEntity;

/**
 * A professional title from GET Title/Search.
 */
public class TitleEntity extends BaseEntity {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
