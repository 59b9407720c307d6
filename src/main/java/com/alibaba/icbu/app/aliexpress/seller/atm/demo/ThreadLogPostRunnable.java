package com.alibaba.icbu.app.aliexpress.seller.atm.demo;

import android.util.Log;

/** Logs the id of the thread that the demo page's posted work runs on. */
class ThreadLogPostRunnable implements Runnable {
    private final AtmActions activity;

    ThreadLogPostRunnable(AtmActions activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Log.e("test", "[Thread posted by " + activity.getLocalClassName() + "]" + Thread.currentThread().getId());
    }
}
