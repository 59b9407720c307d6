/*
 * Serializable holder of a notification's message id, title and untyped open action.
 */
package com.global.seller.center.home.widgets.notification;

import java.io.Serializable;

public class NotificationEntity implements Serializable {
    public long msgId;
    public String title;
    public Object openProtocolAction;
}
