/*
 * Holds an identity type and an initialization state as plain Strings, while IndentifyResponse
 * keeps fields of the same names as Integer and int.
 */
package com.jalvano.nateng.account.model;

import com.jalvano.nateng.base.BaseEntity;

public class LoginIdentifyEntity extends BaseEntity {
    private String identityType;//身份类型
    private String initialType;//初始化状态

    public String getIdentityType() {
        return identityType;
    }

    public void setIdentityType(String identityType) {
        this.identityType = identityType;
    }

    public String getInitialType() {
        return initialType;
    }

    public void setInitialType(String initialType) {
        this.initialType = initialType;
    }
}
