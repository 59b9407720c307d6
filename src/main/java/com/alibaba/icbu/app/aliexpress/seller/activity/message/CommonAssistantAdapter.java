package com.alibaba.icbu.app.aliexpress.seller.activity.message;

import android.content.Context;

/** The common assistant's messages, shown as the notice page's rows. */
class CommonAssistantAdapter extends NoticeAdapter {
    CommonAssistantAdapter(AEMessageCommonAssistantActivity activity, Context context) {
        super(activity.items, context);
    }
}
