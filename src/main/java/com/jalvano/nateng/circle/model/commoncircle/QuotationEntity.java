package com.jalvano.nateng.circle.model.commoncircle;

import com.jalvano.nateng.base.BaseEntity;

/**
 * The link attached to a topic.
 */
public class QuotationEntity extends BaseEntity {
    private String url;

    public String getUrl() {
        return url;
    }
}
