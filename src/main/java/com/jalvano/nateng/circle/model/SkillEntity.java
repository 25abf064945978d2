/*
 * Tag record pairing an id with a display name; both fields are read-only.
 */
package com.jalvano.nateng.circle.model;

import com.jalvano.nateng.base.BaseEntity;

/**
 * A tag from GET Tag/Search.
 */
public class SkillEntity extends BaseEntity {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
