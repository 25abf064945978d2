package com.jalvano.nateng.main.model;

import com.jalvano.nateng.base.BaseEntity;

/**
 * Answer of GET ClientIssue/newversion: id is the version code, fileSource the APK (absolute URL or a path on the server).
 */
public class UpdateEntity extends BaseEntity {
    private int id;
    private String fileSource;
    private String description;
    private boolean forced;

    public int getId() {
        return id;
    }

    public String getFileSource() {
        return fileSource;
    }

    public String getDescription() {
        return description;
    }

    public boolean isForced() {
        return forced;
    }
}
