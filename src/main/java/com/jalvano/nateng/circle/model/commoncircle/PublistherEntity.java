/*
 * Publisher profile attached to a topic: id, name, picture, signature, attribution and a follow
 * flag.
 */
package com.jalvano.nateng.circle.model.commoncircle;

import com.jalvano.nateng.base.BaseEntity;

/**
 * The publisher of a topic; subscribed tells whether the current user follows them.
 */
public class PublistherEntity extends BaseEntity {
    private String id;
    private String name;
    private String picture;
    private String signature;
    private String attribution;
    private boolean subscribed;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPicture() {
        return picture;
    }

    public String getSignature() {
        return signature;
    }

    public String getAttribution() {
        return attribution;
    }

    public boolean getSubscribed() {
        return subscribed;
    }

    /**
     * The only setter, so the follow flag can be changed in place while every other field stays as
     * loaded.
     */
    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }
}
