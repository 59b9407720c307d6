/*
 * Stand-in for the mini-app runtime (the maker's runtime, which no file holds): runs a bridge call
 * on the main thread.
 */
package com.taobao.windmill.rt.runtime;

import android.os.Handler;
import android.os.Looper;

public class WMLRuntime {
    private static final WMLRuntime INSTANCE = new WMLRuntime();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static WMLRuntime getInstance() {
        return INSTANCE;
    }

    public void runOnUiThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }
}
