package com.jalvano.nateng.account.model;

import com.jalvano.nateng.base.BaseEntity;

/**
 * A hospital grade as shown in the grade list.
 */
public class HosGrade extends BaseEntity {
    private String gradeStr;

    public String getGradeStr() {
        return gradeStr;
    }
}
