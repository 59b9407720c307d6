package com.alibaba.icbu.app.aliexpress.seller.atm;

import com.alibaba.icbu.app.aliexpress.seller.atm.util.HistoryLoader;

/** Fetches the chat's history from the IM server, from the message on, for the chat's list. */
class HistoryFetchThread extends Thread {
    private final TalkingActivity activity;

    HistoryFetchThread(TalkingActivity activity, long messageId) {
        super("history from " + messageId);
        this.activity = activity;
    }

    @Override
    public void run() {
        HistoryLoader.load(activity.targetId, activity, activity.uiHandler);
    }
}
