/*
 * Serializable holder for a push message: its type, subject, detail text, URL, promotion id, a
 * timestamp and a map of string arguments. The constants list the recognised type values. Each isX
 * predicate compares msgType with exactly one constant and returns false for a null or
 * unrecognised type. More than one predicate can never be true at once, because the constants are
 * all distinct.
 */
package com.global.seller.center.middleware.push.notification;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

public class PushMessage implements Serializable {

    /**
     * Matched with String.equals, so comparison is exact and case-sensitive: "START" or "msg "
     * match nothing.
     */
    public static final String MSG_TYPE_START = "start";

    public static final String MSG_TYPE_MSG = "msg";

    public static final String MSG_TYPE_PROMOTION = "icbu_ae_promotion";

    public static final String MSG_TYPE_ORDER_STATUS = "icbu_ae_seller_order";

    public static final String MSG_TYPE_ORDER_MSG = "icbu_ae_order_msg";

    public static final String MSG_TYPE_WEB = "icbu_ae_web";

    public static final String MSG_TYPE_SELLER_ANNOUN = "icbu_ae_seller_announ";

    public static final String MSG_TYPE_SELLER_VOICE = "icbu_ae_seller_voice";

    public static final String MSG_TYPE_WISH_LIST_MSG = "icbu_ae_wishlist";

    private String msgType;
    private String subject;
    private String detail;
    private String url;
    private String promotionId;
    /**
     * The getter returns this same Date instance, so a caller mutating it changes the stored
     * timestamp.
     */
    private Date ct;
    /**
     * Stored as the reference passed in; later changes to the caller's map show up here.
     */
    private Map<String, String> args;

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setCt(Date ct) {
        this.ct = ct;
    }

    public Date getCt() {
        return this.ct;
    }

    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    public String getPromotionId() {
        return this.promotionId;
    }

    public Map<String, String> getArgs() {
        return args;
    }

    public void setArgs(Map<String, String> args) {
        this.args = args;
    }


    /**
     * 是否是开始消息
     */
    public boolean isStart() {
        // The null check comes first so an unset type yields false instead of throwing. Every
        // predicate below follows the same pattern.
        return msgType != null && msgType.equals(MSG_TYPE_START);
    }

    /**
     * 是否是普通消息
     */
    public boolean isMsg() {
        return msgType != null && msgType.equals(MSG_TYPE_MSG);
    }

    public boolean isPromotion() {
        // The promotion, order, web, announcement, voice and wishlist types all carry the
        // "icbu_ae_" prefix; matching is still on the whole string, not the prefix.
        return msgType != null && msgType.equals(MSG_TYPE_PROMOTION);
    }

    public boolean isOrderStatusMsg() {
        return msgType != null && msgType.equals(MSG_TYPE_ORDER_STATUS);
    }

    public boolean isOrderMsg() {
        return msgType != null && msgType.equals(MSG_TYPE_ORDER_MSG);
    }

    public boolean isWishListMsg() {
        return msgType != null && msgType.equals(MSG_TYPE_WISH_LIST_MSG);
    }

    public boolean isWeb() {
        return msgType != null && msgType.equals(MSG_TYPE_WEB);
    }

    public boolean isSellerAnnoun() {
        return msgType != null && msgType.equals(MSG_TYPE_SELLER_ANNOUN);
    }

    public boolean isSellerVoice() {
        return msgType != null && msgType.equals(MSG_TYPE_SELLER_VOICE);
    }
}
