package com.global.seller.center.middleware.kit.utils;

import android.os.Handler;
import android.os.Looper;

import app.runtime.global.AppGlobals;

/** The app's build (debug or test) and the main thread's delayed tasks. */
public class AppRuntimeUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static boolean isDebug() {
        return AppGlobals.isDebuggable();
    }

    public static boolean isTestBuild() {
        return AppGlobals.testMode;
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        MAIN.postDelayed(task, delayMillis);
    }
}
