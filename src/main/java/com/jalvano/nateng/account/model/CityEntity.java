/*
 * Holds a province string, readable through getProvince, with no setter.
 */
package com.jalvano.nateng.account.model;

import com.jalvano.nateng.base.BaseEntity;

public class CityEntity extends BaseEntity {
    private String province;

    public String getProvince() {
        return province;
    }
}
