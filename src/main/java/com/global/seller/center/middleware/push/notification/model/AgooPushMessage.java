/*
 * Serializable pair of a message id and its parsed body; AgooMessageParser.parse returns it and
 * NotificationReceiver reads the seller id from its body.
 */
package com.global.seller.center.middleware.push.notification.model;

import java.io.Serializable;

public class AgooPushMessage implements Serializable {
    private String messageId;
    private AgooPushMessageBody body;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public AgooPushMessageBody getBody() {
        return body;
    }

    public void setBody(AgooPushMessageBody body) {
        this.body = body;
    }
}
