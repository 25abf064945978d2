/*
 * Article summary with an id, a title, a creation time kept as the server's string and an integer
 * read count; every field is read-only.
 */
package com.jalvano.nateng.circle.model;

import com.jalvano.nateng.base.BaseEntity;

public class ArticleEntity extends BaseEntity {
    private String id;
    private String title;
    private String creationTime;
    private int readingNumber;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCreationTime() {
        return creationTime;
    }

    public int getReadingNumber() {
        return readingNumber;
    }
}
