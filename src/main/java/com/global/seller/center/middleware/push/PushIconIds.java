/*
 * Holds the colour resource id for push notifications as a static constant.
 */
package com.global.seller.center.middleware.push;

import com.alibaba.icbu.app.aliexpress.seller.R;

/** Colours of the push notifications. */
public final class PushIconIds {
    public static final int notificationColor = R.color.push_notification_color;

    private PushIconIds() {
    }
}
