package com.jalvano.nateng.circle.model.commoncircle;

import com.jalvano.nateng.base.BaseEntity;

/**
 * A topic picture; path is relative to CIRCLE_PHOTO_URL.
 */
public class PhotographEntity extends BaseEntity {
    private String path;

    public String getPath() {
        return path;
    }
}
