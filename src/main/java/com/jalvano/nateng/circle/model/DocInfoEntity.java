/*
 * Doctor profile holding name, portrait path, title, institute, department, education,
 * achievements and tags, all read-only through getters.
 */
package com.jalvano.nateng.circle.model;

import com.jalvano.nateng.base.BaseEntity;
import java.util.List;

/**
 * Answer of GET DoctorProfile/find/, also kept as JSON in pref "userinfo". portrait is a path relative to CIRCLE_PHOTO_URL.
 */
public class DocInfoEntity extends BaseEntity {
    private String name;
    private String portrait;
    private String title;
    private String instituteName;
    private String departmentName;
    private String educationalBackground;
    private String achievements;
    /**
     * Has no initializer, so it is null unless filled; getTags returns this list itself, so
     * changes made through it alter this object.
     */
    private List<String> tags;

    public String getName() {
        return name;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getTitle() {
        return title;
    }

    public String getInstituteName() {
        return instituteName;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getEducationalBackground() {
        return educationalBackground;
    }

    public String getAchievements() {
        return achievements;
    }

    public List<String> getTags() {
        return tags;
    }
}
