/*
 * Sleeps the current thread; an interrupt just ends the sleep early.
 */
package com.taobao.android.launcher.biz.task;

class Helpers {

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException ie) {
            // ignore
        }
    }
}
