/*
 * Second-version extension block of a push body. Compared with the first version it adds
 * cspMasterUserId, sessionType, msgType and areaCode. It has no notify log, session view id,
 * source, user id, public account id or popup. Its sellerId decides whether NotificationReceiver
 * switches the selected shop before navigating. All members are plain getters and setters.
 */
package com.global.seller.center.middleware.push.notification.model;

import java.io.Serializable;

public class AgooPushMessgeBodyExtsV2 implements Serializable {
    private String direction;
    private String sendTime;
    private String accountId;

    private String buyerUserId;
    private String messageId;
    private String conversation;
    /**
     * When this is null or empty, NotificationReceiver skips the shop switch and navigates
     * directly.
     */
    private String sellerId;

    private String cspMasterUserId; // 客服主账号
    private String sessionType;

    /**
     * msgType and type are independent fields with separate setters; nothing here keeps them in
     * step.
     */
    private String msgType; // 消息类型
    private String type; // 消息类型

    /**
     * Stored as given, with no format check.
     */
    private String areaCode;

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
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

    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public String getCspMasterUserId() {
        return cspMasterUserId;
    }

    public void setCspMasterUserId(String cspMasterUserId) {
        this.cspMasterUserId = cspMasterUserId;
    }

    public String getSessionType() {
        return sessionType;
    }

    public void setSessionType(String sessionType) {
        this.sessionType = sessionType;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }
}
