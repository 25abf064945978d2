/*
 * Groups an identity type, an initial type and a list of IndentifyEntity reviews, and extends
 * BaseEntity rather than BaseResponse.
 */
package com.jalvano.nateng.account.model;

import com.jalvano.nateng.base.BaseEntity;

import java.util.ArrayList;

public class IndentifyResponse extends BaseEntity {
    /**
     * A boxed Integer, so it stays null when never set, unlike initialType, which defaults to 0.
     */
    private Integer identityType ;
    private int initialType;

    public int getInitialType() {
        return initialType;
    }

    public void setInitialType(int initialType) {
        this.initialType = initialType;
    }

    /**
     * Null until setReviews is called, and the getter returns this same list object.
     */
    private ArrayList<IndentifyEntity> reviews;

    public Integer getIdentityType() {
        return identityType;
    }

    public void setIdentityType(Integer identityType) {
        this.identityType = identityType;
    }

    public ArrayList<IndentifyEntity> getReviews() {

        return reviews;
    }

    public void setReviews(ArrayList<IndentifyEntity> reviews) {
        this.reviews = reviews;
    }
}
