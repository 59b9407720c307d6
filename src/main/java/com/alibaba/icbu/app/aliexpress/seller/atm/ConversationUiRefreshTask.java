package com.alibaba.icbu.app.aliexpress.seller.atm;

import android.view.View;

/** A sync is over: its progress hides and the title is the page's own again. */
class ConversationUiRefreshTask implements Runnable {
    private final AtmConversationActivity activity;

    ConversationUiRefreshTask(AtmConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.syncProgressBar.setVisibility(View.GONE);
        activity.titleText.setText(activity.title);
    }
}
