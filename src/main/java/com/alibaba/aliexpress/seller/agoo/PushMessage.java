/*
 * Holds one push message as a mutable, serializable bean: a type string, a subject, a URL, a
 * promotion ID, a detail text, a creation time and a map of extra string arguments. The string
 * constants name the known message types, and each is-method compares msgType against exactly one
 * of them, so callers can branch on type without doing their own string handling. Setters store
 * what they are given with no checks or copies, and every field starts as null.
 */
package com.alibaba.aliexpress.seller.agoo;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

/**
 * 消息数据对象
 */
public class PushMessage implements Serializable {

    /**
     * Matching is exact and case-sensitive through equals, so a type such as "Start" or "start "
     * matches none of these constants and every is-method returns false for it.
     */
    public static final String MSG_TYPE_START                 = "start";                //启动消息
    public static final String MSG_TYPE_MSG                   = "msg";                  //新消息提醒(其他新消息提醒,促销,web消息提醒)
    public static final String MSG_TYPE_ORDER_MSG             = "icbu_ae_order_msg";    //新订单消息提醒
    public static final String MSG_TYPE_ORDER_STATUS          = "icbu_ae_seller_order"; //订单状态消息提醒
    public static final String MSG_TYPE_WISH_LIST_MSG         = "icbu_ae_wishlist";     //新的愿望单通知
    public static final String MSG_TYPE_PROMOTION             = "icbu_ae_promotion";
    public static final String MSG_TYPE_WEB                   = "icbu_ae_web";
    public static final String MSG_TYPE_SELLER_VOICE          = "icbu_ae_seller_voice";
    public static final String MSG_TYPE_SELLER_ANNOUN         = "icbu_ae_seller_announ";

    /**
     * 消息类型
     */
    private String              msgType;
    /**
     * 消息主题(通知栏消息显示为title)
     */
    private String              subject;
    /**
     * url,value 为  w3c 标准的 url string
     */
    private String              url;
    /**
     * 促销ID
     */
    private String              promotionId;
    /**
     * 细节(首页消息  显示为subtitle)
     */
    private String              detail;
    /**
     * create time
     */
    private Date                ct;
    /**
     * 参数(一般为自定参数)
     */
    private Map<String, String> args;

    /**
     * The null check comes first so a message whose type was never set returns false instead of
     * throwing; every is-method below repeats this pattern with its own constant.
     */
    public boolean isMsg() {
        return msgType != null && msgType.equals(MSG_TYPE_MSG);
    }

    public boolean isOrderMsg() {
        return msgType != null && msgType.equals(MSG_TYPE_ORDER_MSG);
    }

    public boolean isOrderStatusMsg() {
        return msgType != null && msgType.equals(MSG_TYPE_ORDER_STATUS);
    }

    public boolean isWishListMsg() {
        return msgType != null && msgType.equals(MSG_TYPE_WISH_LIST_MSG);
    }

    public boolean isPromotion() {
        return msgType != null && msgType.equals(MSG_TYPE_PROMOTION);
    }

    public boolean isWeb() {
        return msgType != null && msgType.equals(MSG_TYPE_WEB);
    }

    public boolean isSellerVoice() {
        return msgType != null && msgType.equals(MSG_TYPE_SELLER_VOICE);
    }

    public boolean isSellerAnnoun() {
        return msgType != null && msgType.equals(MSG_TYPE_SELLER_ANNOUN);
    }

    public boolean isStart() {
        return msgType != null && msgType.equals(MSG_TYPE_START);
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPromotionId() {
        return promotionId;
    }

    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public Date getCt() {
        return ct;
    }

    /**
     * Keeps the caller's Date object itself, so later changes to that Date also change this
     * message's creation time.
     */
    public void setCt(Date ct) {
        this.ct = ct;
    }

    /**
     * Returns the stored map itself, so changes made through it show up in this message; it is
     * null if setArgs was never called.
     */
    public Map<String, String> getArgs() {
        return args;
    }

    public void setArgs(Map<String, String> args) {
        this.args = args;
    }
}
