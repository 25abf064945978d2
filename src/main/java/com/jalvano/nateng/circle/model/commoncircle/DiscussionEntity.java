/*
 * Plain data holder for one comment on a topic: its id, who wrote it, the opinion text and an
 * owned flag. toString quotes each string field and prints owned bare.
 */
package com.jalvano.nateng.circle.model.commoncircle;

import com.jalvano.nateng.base.BaseEntity;

public class DiscussionEntity extends BaseEntity {
    private String id;
    private String discusserId;
    private String discusserName;
    /**
     * Same name as the opinion parameter that createDiscussion sends when a comment is posted.
     */
    private String opinion;
    private boolean owned;
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDiscusserId() {
        return discusserId;
    }

    public void setDiscusserId(String discusserId) {
        this.discusserId = discusserId;
    }

    public String getDiscusserName() {
        return discusserName;
    }

    public void setDiscusserName(String discusserName) {
        this.discusserName = discusserName;
    }

    public String getOpinion() {
        return opinion;
    }

    public void setOpinion(String opinion) {
        this.opinion = opinion;
    }

    /**
     * The getter uses the get prefix, while CommCircleEntity uses isOwned for its own owned flag.
     */
    public boolean getOwned() {
        return owned;
    }

    public void setOwned(boolean owned) {
        this.owned = owned;
    }
    @Override
    public String toString() {
        return "DiscussionEntity{" +
                "id='" + id + '\'' +
                ", discusserId='" + discusserId + '\'' +
                ", discusserName='" + discusserName + '\'' +
                ", opinion='" + opinion + '\'' +
                ", owned=" + owned +
                '}';
    }
}
