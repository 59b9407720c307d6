package com.alibaba.icbu.app.aliexpress.seller.activity.message;

/** The answers of the order assistant's page, as AssistantHandler tells. */
class OrderAssistantHandler extends AssistantHandler {
    OrderAssistantHandler(final AEMessageOrderAssistantActivity activity) {
        super(activity, () -> activity.loadingDialog, () -> activity.messageList, activity.items,
                () -> activity.messageAdapter, total -> {
                    activity.loadingMore = false;
                    activity.totalCount = total < 0 ? activity.totalCount : total;
                });
    }
}
