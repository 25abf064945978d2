/*
 * Plain data holder for one topic in the common circle list: its id, publish time kept as text,
 * two flags, subject, publisher, quotation, attached photographs and its discussions. It has no
 * behaviour beyond getters and setters, and no toString override. Each page from
 * CommonCircleListResponse holds a list of these.
 */
package com.jalvano.nateng.circle.model.commoncircle;

import com.jalvano.nateng.base.BaseEntity;

import java.util.List;

public class CommCircleEntity extends BaseEntity {
    private String id;
    private String publishTime;
    /**
     * Both booleans read false until set, so a topic built without them is treated as neither
     * discussable nor owned.
     */
    private boolean discussable;
    private boolean owned;
    private String subject;
    private PublistherEntity publisher;
    private QuotationEntity quotation;
    /**
     * Either list may be null when never set; callers should check before iterating rather than
     * assume an empty list.
     */
    private List<PhotographEntity> photographs;
    private List<DiscussionEntity> discussions;
    public List<PhotographEntity> getPhotographs() {
        return photographs;
    }

    public void setPhotographs(List<PhotographEntity> photographs) {
        this.photographs = photographs;
    }

    public List<DiscussionEntity> getDiscussions() {
        return discussions;
    }

    public void setDiscussions(List<DiscussionEntity> discussions) {
        this.discussions = discussions;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public boolean isDiscussable() {
        return discussable;
    }

    public void setDiscussable(boolean discussable) {
        this.discussable = discussable;
    }

    public boolean isOwned() {
        return owned;
    }

    public void setOwned(boolean owned) {
        this.owned = owned;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public PublistherEntity getPublisher() {
        return publisher;
    }

    public void setPublisher(PublistherEntity publisher) {
        this.publisher = publisher;
    }

    public QuotationEntity getQuotation() {
        return quotation;
    }

    public void setQuotation(QuotationEntity quotation) {
        this.quotation = quotation;
    }

}
