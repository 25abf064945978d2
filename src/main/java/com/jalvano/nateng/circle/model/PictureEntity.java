package com.jalvano.nateng.circle.model;

import com.jalvano.nateng.base.BaseEntity;

/**
 * Answer of the avatar upload: the new picture path, relative to CIRCLE_PHOTO_URL.
 */
public class PictureEntity extends BaseEntity {
    private String picture;

    public String getPicture() {
        return picture;
    }
}
