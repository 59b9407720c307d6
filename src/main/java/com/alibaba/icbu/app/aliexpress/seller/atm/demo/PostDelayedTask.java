package com.alibaba.icbu.app.aliexpress.seller.atm.demo;

import com.alibaba.icbu.app.aliexpress.seller.util.Logger;

/** The demo page's delayed task: logs the page's task when it runs. */
class PostDelayedTask implements Runnable {
    private final AtmActions activity;

    PostDelayedTask(AtmActions activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Logger.info("atmActions", "delayed, taskId=" + activity.getTaskId());
    }
}
