package com.alibaba.icbu.app.aliexpress.seller.atm;

import android.os.Message;

import com.alibaba.icbu.app.aliexpress.seller.atm.manager.ProfileRequest;

/** Loads the contacts (every profile that the message SDK keeps) and hands them to the list's callback. */
class ContactLoadThread extends Thread {
    private final AtmMain activity;

    ContactLoadThread(AtmMain activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Message.obtain(activity.callbackHandler, 0, new ProfileRequest(activity).searchProfiles(null)).sendToTarget();
    }
}
