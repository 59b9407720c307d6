package com.alibaba.icbu.app.aliexpress.seller.atm;

/** The end of a sync of the conversations: the account's are loaded, or, with none logged in, the progress ends. */
class ConversationSyncCallback {
    private final AtmConversationActivity activity;
    private final boolean isUserRefresh;

    ConversationSyncCallback(AtmConversationActivity activity, boolean isUserRefresh) {
        this.activity = activity;
        this.isUserRefresh = isUserRefresh;
    }

    void onSynced(String accountId) {
        activity.startBackgroundLoad(accountId);
    }

    void onFailed() {
        activity.refreshUi();
        if (isUserRefresh) {
            activity.refreshList();
        }
    }
}
