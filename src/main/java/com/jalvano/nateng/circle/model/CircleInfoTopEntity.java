/*
 * Data for a studio's header screen: names, introduction, member and guest counts, rating
 * breakdown, yearly fee, question limit and tags. Every field is read-only through its getter.
 */
package com.jalvano.nateng.circle.model;

import com.jalvano.nateng.base.BaseEntity;
import java.util.ArrayList;

/**
 * Answer of GET Coterie/find: the studio header. praiseRate is text so that a number or a string both parse.
 */
public class CircleInfoTopEntity extends BaseEntity {
    private String name;
    private String creatorName;
    private String departmentName;
    private String titleName;
    private String introduction;
    private int membersCount;
    private int guestsDoctors;
    private int headlinesCount;
    private String praiseRate;
    /**
     * Stored separately from the three satisfaction counts; nothing here checks that it equals
     * their sum.
     */
    private int allEvaluateCount;
    private int verySatisfiedCount;
    private int satisfiedCount;
    private int notSatisfiedCount;
    /**
     * A float keeps fractional fees, but with binary rounding; 0.1, for example, is not stored
     * exactly.
     */
    private float annualCost;
    private int limitQuestionTimes;
    /**
     * Has no initializer, so it stays null unless the response fills it; getTags hands out this
     * list itself.
     */
    private ArrayList<String> tags;

    public String getName() {
        return name;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getTitleName() {
        return titleName;
    }

    public String getIntroduction() {
        return introduction;
    }

    public int getMembersCount() {
        return membersCount;
    }

    public int getGuestsDoctors() {
        return guestsDoctors;
    }

    public int getHeadlinesCount() {
        return headlinesCount;
    }

    public String getPraiseRate() {
        return praiseRate;
    }

    public int getAllEvaluateCount() {
        return allEvaluateCount;
    }

    public int getVerySatisfiedCount() {
        return verySatisfiedCount;
    }

    public int getSatisfiedCount() {
        return satisfiedCount;
    }

    public int getNotSatisfiedCount() {
        return notSatisfiedCount;
    }

    public float getAnnualCost() {
        return annualCost;
    }

    public int getLimitQuestionTimes() {
        return limitQuestionTimes;
    }

    public ArrayList<String> getTags() {
        return tags;
    }
}
