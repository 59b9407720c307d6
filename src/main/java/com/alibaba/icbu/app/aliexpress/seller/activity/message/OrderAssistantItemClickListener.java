package com.alibaba.icbu.app.aliexpress.seller.activity.message;

/** A click on a message of the order assistant's page opens its link. */
class OrderAssistantItemClickListener extends NoticeLinkClickListener {
    OrderAssistantItemClickListener(AEMessageOrderAssistantActivity activity) {
        super(activity);
    }
}
