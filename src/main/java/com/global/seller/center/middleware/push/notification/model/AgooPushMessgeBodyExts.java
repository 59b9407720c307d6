/*
 * First-version extension block of a push body. It holds direction, type, send time, account,
 * buyer, user and seller ids, conversation and session-view ids, a source, a log string, a public
 * account id and an optional popup description. Everything except popup is a private field with a
 * getter and setter. popup is a public field with no accessor. The only seller id the receiver
 * reads is in the V2 block, not this one.
 */
package com.global.seller.center.middleware.push.notification.model;

import java.io.Serializable;

public class AgooPushMessgeBodyExts implements Serializable {
    private String direction;
    private String type;
    /**
     * Held as the raw string; no date parsing happens here.
     */
    private String sendTime;
    private String accountId;
    private String notifylog;

    private String buyerUserId;
    private String messageId;
    private String conversation;
    private String sessionViewId;
    private String from;
    private String sellerId;
    private String userId;
    private String publicAccountId;

    /**
     * Public and with no accessor, so it is read and written directly; it stays null when absent.
     */
    public Popup popup;

    /**
     * hasPopup defaults to false and mtop to null until assigned.
     */
    public static class Popup{
        public String mtop;
        public boolean hasPopup;

    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getNotifylog() {
        return notifylog;
    }

    public void setNotifylog(String notifylog) {
        this.notifylog = notifylog;
    }

    public String getBuyerUserId() {
        return buyerUserId;
    }

    public void setBuyerUserId(String buyerUserId) {
        this.buyerUserId = buyerUserId;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getConversation() {
        return conversation;
    }

    public void setConversation(String conversation) {
        this.conversation = conversation;
    }

    public String getSessionViewId() {
        return sessionViewId;
    }

    public void setSessionViewId(String sessionViewId) {
        this.sessionViewId = sessionViewId;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPublicAccountId() {
        return publicAccountId;
    }

    public void setPublicAccountId(String publicAccountId) {
        this.publicAccountId = publicAccountId;
    }
}
