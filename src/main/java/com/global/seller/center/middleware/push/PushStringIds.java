/*
 * Holds the drawable resource id used as the push notifications' small icon.
 */
package com.global.seller.center.middleware.push;

import com.alibaba.icbu.app.aliexpress.seller.R;

/** The push notifications' small icon. */
public final class PushStringIds {
    public static final int smallIcon = R.drawable.push_small_icon;

    private PushStringIds() {
    }
}
