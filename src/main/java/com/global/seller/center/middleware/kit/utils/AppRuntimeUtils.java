package com.global.seller.center.middleware.kit.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.runtime.global.AppGlobals;
import app.runtime.global.UserInfoProvider;
import app.utils.ActivityTracker;

import java.lang.ref.WeakReference;

/** The app's build (debug or test), the signed-in user, the page in front and the main thread's delayed tasks. */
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

    /** The app's context. */
    public static Context getContext() {
        return AppGlobals.application;
    }

    /** The app's page in front (the one last started and not yet stopped), or null. */
    public static Activity getCurrentActivity() {
        WeakReference<Activity> current = ActivityTracker.getInstance().currentActivity;
        return current == null ? null : current.get();
    }

    /** The signed-in user's ids and name. */
    public static UserInfoProvider getUserInfo() {
        return AppGlobals.getUserInfoProvider();
    }
}
