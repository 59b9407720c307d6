package com.alibaba.icbu.app.aliexpress.seller.atm;

import com.alibaba.icbu.app.aliexpress.seller.atm.callback.ProfileCallback;
import com.alibaba.icbu.app.aliexpress.seller.atm.model.ChatMessage;
import com.alibaba.icbu.app.aliexpress.seller.atm.model.ChatSession;

/** The sender's profile fetched: the page shows it on that request's row; a failure leaves the row as it is. */
class RequestProfileCallback implements ProfileCallback {
    private final AtmSysFrdReqActivity activity;
    private final ChatMessage request;

    RequestProfileCallback(AtmSysFrdReqActivity activity, ChatMessage request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onSuccess(final Object profile) {
        activity.callbackHandler.post(new Runnable() {
            @Override
            public void run() {
                activity.updateRequest((ChatSession) profile, request.getMessageId());
            }
        });
    }

    @Override
    public void onError(int code, String info) {
    }
}
