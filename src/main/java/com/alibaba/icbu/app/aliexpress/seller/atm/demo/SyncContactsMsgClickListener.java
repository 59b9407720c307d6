package com.alibaba.icbu.app.aliexpress.seller.atm.demo;

import android.os.Message;
import android.view.View;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.alibaba.icbu.app.aliexpress.seller.atm.ConversationLoader;

/** Reads the latest conversations (one a contact) off the main thread and shows how many there are. */
class SyncContactsMsgClickListener implements View.OnClickListener {
    private final AtmActions activity;

    SyncContactsMsgClickListener(AtmActions activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final CountHandler handler = new CountHandler(activity, R.string.atm_demo_conversations);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message.obtain(handler, 0, new ConversationLoader().load()).sendToTarget();
            }
        }).start();
    }
}
