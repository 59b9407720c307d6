package com.alibaba.icbu.app.aliexpress.seller.atm;

import android.os.Handler;
import android.os.Message;

import com.alibaba.icbu.app.aliexpress.seller.atm.callback.ProfileCallback;

/** A profile fetched: the page's handler shows it (with no further action); a failure keeps what it shows. */
class ProfileFetchCallback implements ProfileCallback {
    private final Handler handler;

    ProfileFetchCallback(AtmProfileActivity activity) {
        this(activity.callbackHandler);
    }

    ProfileFetchCallback(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onSuccess(Object profile) {
        Message.obtain(handler, 0, 0, 0, profile).sendToTarget();
    }

    @Override
    public void onError(int code, String info) {
    }
}
