package com.alibaba.icbu.app.aliexpress.seller.atm;

/** Syncs the chat with the IM server (its newest page, as a pull-down does), off the main thread. */
class HistorySyncThread extends Thread {
    private final TalkingActivity activity;

    HistorySyncThread(TalkingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.searchRecentMessages(0);
    }
}
