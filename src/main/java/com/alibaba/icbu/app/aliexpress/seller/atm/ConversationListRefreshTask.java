package com.alibaba.icbu.app.aliexpress.seller.atm;

/** A pull to refresh is answered: the list's header closes. */
class ConversationListRefreshTask implements Runnable {
    private final AtmConversationActivity activity;

    ConversationListRefreshTask(AtmConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.listView.stopRefresh();
    }
}
