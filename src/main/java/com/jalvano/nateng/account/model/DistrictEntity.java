package com.jalvano.nateng.account.model;

import com.jalvano.nateng.base.BaseEntity;

/**
 * A district from GET District (a province, or a city under one).
 */
public class DistrictEntity extends BaseEntity {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
