/*
 * A plain mutable holder for one message of a site-message thread, with getters and setters only
 * and no logic of its own. The detail page fills it from a received message or from one it is
 * sending, and reads it back to draw the bubble. Some fields are only written here and others only
 * read.
 */
package com.alibaba.icbu.app.aliexpress.seller.activity.ae;

/** A message of a site-message thread, as the detail page shows and sends it. */
public class MessageItem2 {
    private long id;
    private String content;
    private long time;
    private long senderSeq;
    private String senderName;
    /**
     * Boxed so it can hold null, which is its default until setBuyerSeq is called.
     */
    private Long buyerSeq;
    private boolean fromSeller;
    /**
     * Starts true, so a message built without any setStatus call counts as sent; only an explicit
     * setStatus(false) marks a failed send.
     */
    private boolean status = true;
    private String receiverType;
    private String productImageUrl;
    private String productId;
    /**
     * Boxed Long, null by default, so a message that answers nothing can leave it unset.
     */
    private Long replyToId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public long getSenderSeq() {
        return senderSeq;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setBuyerSeq(Long buyerSeq) {
        this.buyerSeq = buyerSeq;
    }

    public boolean isFromSeller() {
        return fromSeller;
    }

    public void setFromSeller(boolean fromSeller) {
        this.fromSeller = fromSeller;
    }

    /** True once the message is sent (or was received); false when sending it failed. */
    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setReceiverType(String receiverType) {
        this.receiverType = receiverType;
    }

    public void setProductImageUrl(String productImageUrl) {
        this.productImageUrl = productImageUrl;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setReplyToId(Long replyToId) {
        this.replyToId = replyToId;
    }
}
