package com.alibaba.icbu.app.aliexpress.seller.atm;

import android.os.Message;

import com.alibaba.icbu.app.aliexpress.seller.atm.callback.ProfileCallback;

/** The own profile fetched: the page shows it (with no further action); a failure keeps what it shows. */
class SelfProfileFetchCallback implements ProfileCallback {
    private final AtmProfileSelfActivity activity;

    SelfProfileFetchCallback(AtmProfileSelfActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object profile) {
        Message.obtain(activity.handler, 0, 0, 0, profile).sendToTarget();
    }

    @Override
    public void onError(int code, String info) {
    }
}
