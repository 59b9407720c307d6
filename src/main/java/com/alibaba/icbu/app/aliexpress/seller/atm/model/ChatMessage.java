/*
 * A mutable bean with no logic of its own. Each field has a getter and a setter, and the alias
 * accessors read and write the same field. A value set under one name is therefore read back under
 * the other.
 */
package com.alibaba.icbu.app.aliexpress.seller.atm.model;

/**
 * A message of the older IM as its pages list it. The chat names its fields msgId, authorId and
 * subType; the friend requests name the same ones messageId, senderId and messageType.
 */
public class ChatMessage {
    /**
     * Fields start at Java defaults: a new message has status 0 (unanswered, for a friend
     * request), time 0, fromTcode false, and null ids and text.
     */
    private long msgId;
    private String authorId;
    private String targetId;
    private String content;
    private String extra;
    private int conversationId;
    private int subType;
    private int status;
    private boolean fromTcode;
    private long time;

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    /**
     * Alias of getMsgId on the same field.
     */
    public long getMessageId() {
        return msgId;
    }

    /**
     * Writes msgId, so a later getMsgId returns this value too.
     */
    public void setMessageId(long messageId) {
        this.msgId = messageId;
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    /**
     * Alias of getAuthorId: sender and author are one field.
     */
    public String getSenderId() {
        return authorId;
    }

    /**
     * Overwrites authorId, so setting both names keeps only the last one.
     */
    public void setSenderId(String senderId) {
        this.authorId = senderId;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getConversationId() {
        return conversationId;
    }

    public void setConversationId(int conversationId) {
        this.conversationId = conversationId;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    /**
     * Alias of getSubType: subType and messageType are one value.
     */
    public int getMessageType() {
        return subType;
    }

    /**
     * Writes subType, so a later getSubType returns this value.
     */
    public void setMessageType(int messageType) {
        this.subType = messageType;
    }

    /** 0 normal (for a friend request: not yet answered, 100 accepted, 101 rejected). */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isFromTcode() {
        return fromTcode;
    }

    public void setFromTcode(boolean fromTcode) {
        this.fromTcode = fromTcode;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
