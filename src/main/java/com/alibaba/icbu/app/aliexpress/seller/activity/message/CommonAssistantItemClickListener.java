package com.alibaba.icbu.app.aliexpress.seller.activity.message;

/** A click on a message of the common assistant's page opens its link. */
class CommonAssistantItemClickListener extends NoticeLinkClickListener {
    CommonAssistantItemClickListener(AEMessageCommonAssistantActivity activity) {
        super(activity);
    }
}
