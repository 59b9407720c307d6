package com.alibaba.icbu.app.aliexpress.seller.atm;

/**
 * While the list is in front it reads the conversations again every 30 seconds, so that those that the
 * message SDK stores meanwhile show.
 */
class ConversationRefreshTask implements Runnable {
    private final AtmConversationActivity activity;

    ConversationRefreshTask(AtmConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.searchConversations(false);
        activity.handler.postDelayed(this, 30000);
    }
}
