package com.jalvano.nateng.circle.model;

import com.jalvano.nateng.base.BaseEntity;

/**
 * A studio ("coterie") in the list of GET Coterie/query.
 */
public class CircleEntity extends BaseEntity {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
