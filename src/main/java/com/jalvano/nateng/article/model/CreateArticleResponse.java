/*
 * Holds the id the server assigns to a newly added article, read through getId.
 */
package com.jalvano.nateng.article.model;

import com.jalvano.nateng.base.BaseEntity;

/**
 * Answer of PUT Coterie/addarticle.
 */
public class CreateArticleResponse extends BaseEntity {
    private String id;

    public String getId() {
        return id;
    }
}
