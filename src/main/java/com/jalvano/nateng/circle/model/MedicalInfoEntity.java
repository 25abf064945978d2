package com.jalvano.nateng.circle.model;

import com.jalvano.nateng.base.BaseEntity;

/**
 * Answer of GET MedicalInstitution/GetOwned. picture is a path relative to CIRCLE_PHOTO_URL.
 */
public class MedicalInfoEntity extends BaseEntity {
    private String name;
    private String picture;

    public String getName() {
        return name;
    }

    public String getPicture() {
        return picture;
    }
}
