package com.alibaba.icbu.app.aliexpress.seller.atm;

import java.util.List;

/**
 * The IM server's messages of the span that the chat asked to sync: when none came, the local page that
 * the chat read is shown; else they are listed as arrived ones and the next span is asked, the attempt
 * counted.
 */
class MessagesResCallback {
    private final TalkingActivity activity;
    private final int attempt;
    private final List localMessages;

    MessagesResCallback(TalkingActivity activity, int attempt, List localMessages) {
        this.activity = activity;
        this.attempt = attempt;
        this.localMessages = localMessages;
    }

    void onResult(List synced) {
        if (synced.isEmpty()) {
            activity.dispatchLoadedMessages(localMessages);
        } else {
            activity.pendingMessages.addAll(synced);
            activity.uiHandler.post(activity.pendingTask);
            activity.searchRecentMessages(attempt);
        }
    }
}
