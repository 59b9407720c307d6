/*
 * Shared delay and log tag for the periodic worker.
 */
package com.taobao.android.launcher.biz.task;

class Constants {

    /**
     * 1000 * 60 * 5 = 300000 ms, five minutes.
     */
    static final long DELAY_JOB_INTERVAL = 1000 * 60 * 5;

    static final String TAG_WORKMANAGER = "TWorkManager";
}
