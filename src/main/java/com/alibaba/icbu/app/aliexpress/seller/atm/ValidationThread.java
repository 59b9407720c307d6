package com.alibaba.icbu.app.aliexpress.seller.atm;

import android.os.Message;

/** Reads the profile of the contact to add and hands it to the page (0). */
class ValidationThread extends Thread {
    private final AtmAddContactValidationActivity activity;

    ValidationThread(AtmAddContactValidationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Message.obtain(activity.callbackHandler, 0, activity.contactManager.findProfile(activity.targetId))
                .sendToTarget();
    }
}
