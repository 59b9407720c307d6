package com.alibaba.icbu.app.aliexpress.seller.atm;

import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the next page of the friend requests that the message centre keeps (after those listed) and
 * hands them to the page (arg1 1), oldest first.
 */
class RequestLoadThread extends Thread {
    private final AtmSysFrdReqActivity activity;

    RequestLoadThread(AtmSysFrdReqActivity activity) {
        this.activity = activity;
        activity.loading = true;
    }

    @Override
    public void run() {
        List requests = new ArrayList();
        for (com.alibaba.mobileim.channel.message.ChannelMessage message : AtmLoginManager.getInstance().getMessageCenter()
                .getFriendRequests(activity.requestCount, activity.pageSize)) {
            requests.add(activity.convertMessage(message));
        }
        Message.obtain(activity.callbackHandler, 0, 1, 0, requests).sendToTarget();
    }
}
