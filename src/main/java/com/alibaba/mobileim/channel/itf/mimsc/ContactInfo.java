/*
 * A plain holder for one contact's id, group id, importance, md5Phone and nickname. It neither
 * packs bytes nor is Parcelable, and setters store values without any checks.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

public class ContactInfo {
    private String contactId_;
    private long groupId_;
    private String importance_;
    private String md5Phone_;
    private String nickName_;

    /**
     * No defaults are set, so the string fields start as null and groupId starts at 0 until the
     * setters are called.
     */
    public ContactInfo() {
        super();
    }

    public String getContactId() {
        return this.contactId_;
    }

    public long getGroupId() {
        return this.groupId_;
    }

    public String getImportance() {
        return this.importance_;
    }

    public String getMd5Phone() {
        return this.md5Phone_;
    }

    public String getNickName() {
        return this.nickName_;
    }

    public void setContactId(String contactId) {
        this.contactId_ = contactId;
    }

    public void setGroupId(long groupId) {
        this.groupId_ = groupId;
    }

    public void setImportance(String importance) {
        this.importance_ = importance;
    }

    public void setMd5Phone(String md5Phone) {
        this.md5Phone_ = md5Phone;
    }

    public void setNickName(String nickName) {
        this.nickName_ = nickName;
    }
}
