package com.alibaba.icbu.app.aliexpress.seller.activity.message;

import android.content.Context;

/** The order assistant's messages, shown as the notice page's rows. */
class OrderAssistantAdapter extends NoticeAdapter {
    OrderAssistantAdapter(AEMessageOrderAssistantActivity activity, Context context) {
        super(activity.items, context);
    }
}
