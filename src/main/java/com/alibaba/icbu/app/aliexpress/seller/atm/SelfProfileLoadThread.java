package com.alibaba.icbu.app.aliexpress.seller.atm;

import android.os.Message;

/**
 * Reads the own profile that the older IM holds and hands it to the page; a local load (arg1 1)
 * then asks the IM for the current one.
 */
class SelfProfileLoadThread extends Thread {
    private final AtmProfileSelfActivity activity;
    private final boolean local;

    SelfProfileLoadThread(AtmProfileSelfActivity activity, boolean local) {
        this.activity = activity;
        this.local = local;
    }

    @Override
    public void run() {
        Message.obtain(activity.handler, 0, local ? 1 : 0, 0, AtmLoginManager.getInstance().getSelfProfile())
                .sendToTarget();
    }
}
