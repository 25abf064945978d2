/*
 * Carries the id of a newly created topic, read through getTopicId and never set here.
 */
package com.jalvano.nateng.account.model;

import com.jalvano.nateng.base.BaseEntity;

/**
 * Answer of POST Publication/CreateTopic.
 */
public class CreateCommCircleEntity extends BaseEntity {
    private String topicId;

    public String getTopicId() {
        return topicId;
    }
}
