/*
 * A plain bean with a getter and a setter for each field and no logic of its own. A new item
 * starts with status true, and every other field is zero, false or null until a setter fills it.
 */
package com.alibaba.icbu.app.aliexpress.seller.activity.ae;

/** A row of the site-message list: a thread (relation) with its newest message, as the list page shows it. */
public class ListMessageItem {
    private int id;
    private long relationId;
    private long sellerAdminSeq;
    private String title;
    private String content;
    private long time;
    private boolean sentBySelf;
    /**
     * Starts true, unlike read and sentBySelf; only setStatus changes it, and it is read through
     * getStatus, not an is-prefixed getter.
     */
    private boolean status = true;
    private boolean read;
    /**
     * Kept apart from read: neither setter touches the other field, so a caller that changes one
     * keeps the other in step itself.
     */
    private int unreadCount;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getRelationId() {
        return relationId;
    }

    public void setRelationId(long relationId) {
        this.relationId = relationId;
    }

    public long getSellerAdminSeq() {
        return sellerAdminSeq;
    }

    public void setSellerAdminSeq(long sellerAdminSeq) {
        this.sellerAdminSeq = sellerAdminSeq;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isSentBySelf() {
        return sentBySelf;
    }

    public void setSentBySelf(boolean sentBySelf) {
        this.sentBySelf = sentBySelf;
    }

    /**
     * Returns the field as set, true when setStatus was never called.
     */
    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
