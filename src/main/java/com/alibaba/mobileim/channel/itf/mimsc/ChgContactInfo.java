/*
 * Stores the values for one contact change: a contact id, a group id, an importance string, a mask
 * and a nickname. The setters accept any value without checks. Packing and unpacking are native
 * methods, so the Java class holds no encoding logic.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

public class ChgContactInfo implements ItfPacker {
    private String contactId_;
    private long groupId_;
    private String importance_;
    private long mask_;
    private String nickName_;

    public String getContactId() {
        return this.contactId_;
    }

    public long getGroupId() {
        return this.groupId_;
    }

    public String getImportance() {
        return this.importance_;
    }

    public long getMask() {
        return this.mask_;
    }

    public String getNickName() {
        return this.nickName_;
    }

    /**
     * Native. Whatever values were set through the setters are all the Java side provides to it.
     */
    public native byte[] packData();

    public void setContactId(String contactId) {
        this.contactId_ = contactId;
    }

    public void setGroupId(long groupId) {
        this.groupId_ = groupId;
    }

    public void setImportance(String importance) {
        this.importance_ = importance;
    }

    public void setMask(long mask) {
        this.mask_ = mask;
    }

    public void setNickName(String nickName) {
        this.nickName_ = nickName;
    }

    /**
     * Native counterpart of packData. Its int result is the only outcome the Java side can see.
     */
    public native int unpackData(byte[] data);
}
