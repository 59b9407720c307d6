package com.alibaba.icbu.app.aliexpress.seller.atm.demo;

import android.os.Handler;
import android.os.Message;

import java.util.List;

/** Shows on the demo page how many items (msg.obj's list) a sync handed back. */
class CountHandler extends Handler {
    private final AtmActions activity;
    private final int textId;

    CountHandler(AtmActions activity, int textId) {
        this.activity = activity;
        this.textId = textId;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.postMessage(activity.getString(textId, ((List<?>) msg.obj).size()));
    }
}
