package com.alibaba.icbu.app.aliexpress.seller.atm.demo;

import android.widget.Toast;

/** Shows a message of the demo page on its screen. */
class ShowMessageRunnable implements Runnable {
    private final AtmActions activity;
    private final String message;

    ShowMessageRunnable(AtmActions activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
