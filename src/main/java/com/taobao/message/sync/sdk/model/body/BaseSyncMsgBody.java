/*
 * Plain mutable holder for the fields shared by sync message bodies: the account triple of
 * namespace, account id and account type, plus buyer, seller, message, session and direction
 * strings and the sendTime and serverTime values. Subclasses call the three-argument constructor
 * to fill the account triple and use setters for the rest, and toString prints every field for
 * logging.
 */
package com.taobao.message.sync.sdk.model.body;

/**
 * Base class of sync message body 基本消息体数据结构
 */
public class BaseSyncMsgBody {

    /**
     * 命名空间
     */
    private int namespace;

    /**
     * 账户id
     */
    private String accountId;

    /**
     * 账户id类型
     */
    private int accountType;

    /**
     * 买家id
     */
    private String buyerUserId;

    /**
     * 消息和会话方向
     */
    private String direction;

    /**
     * 消息id
     */
    private String messageId;

    /**
     * 卖家id
     */
    private String sellerId;

    /**
     * 发送时间
     */
    private long sendTime;


    /**
     * sessionId 消息对应的会话id
     */
    private String sessionId;


    /**
     * Defaults to 0 when its setter never runs, which toString prints as serverTime=0.
     */
    private long serverTime;


    /**
     * Leaves every String field null and every number 0, so callers must use setters; the
     * subclasses' no-arg constructors rely on this one.
     */
    public BaseSyncMsgBody(){

    }


    /**
     * Fills only the account triple; buyer, seller, message, session, direction and both times
     * stay null or 0 until their setters run, and a null accountId is stored as given.
     */
    public BaseSyncMsgBody(int namespace, String accountId, int accountType) {
        this.namespace = namespace;
        this.accountId = accountId;
        this.accountType = accountType;
    }

    public String getAccountId() {
        return accountId;
    }

    public int getAccountType() {
        return accountType;
    }

    public String getBuyerUserId() {
        return buyerUserId;
    }

    public String getDirection() {
        return direction;
    }

    public String getMessageId() {
        return messageId;
    }

    public int getNamespace() {
        return namespace;
    }

    public String getSellerId() {
        return sellerId;
    }

    public long getSendTime() {
        return sendTime;
    }

    public long getServerTime() {
        return serverTime;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public void setBuyerUserId(String buyerUserId) {
        this.buyerUserId = buyerUserId;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setNamespace(int namespace) {
        this.namespace = namespace;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }


    /**
     * String fields are wrapped in single quotes, so a null field prints as 'null'; subclasses
     * append their own text directly after this output.
     */
    @Override
    public String toString() {
        return "BaseSyncMsgBody{" +
                "namespace=" + namespace +
                ", accountId='" + accountId + '\'' +
                ", accountType=" + accountType +
                ", buyerUserId='" + buyerUserId + '\'' +
                ", direction='" + direction + '\'' +
                ", messageId='" + messageId + '\'' +
                ", sellerId='" + sellerId + '\'' +
                ", sendTime=" + sendTime +
                ", sessionId='" + sessionId + '\'' +
                ", serverTime=" + serverTime +
                '}';
    }
}
