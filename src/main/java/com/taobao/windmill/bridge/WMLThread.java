package com.taobao.windmill.bridge;

import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.taobao.windmill.basic.BasicGlobalHolder;

/**
 * A HandlerThread that starts itself in the constructor, so getHandler is usable as soon as the
 * object exists.
 */
public class WMLThread extends HandlerThread {

    private Handler mHandler;

    public WMLThread(String name) {
        super(name);
        // start must come before getLooper, which blocks until the thread's looper is ready.
        start();
        mHandler = new Handler(getLooper());
    }

    /**
     * to avoid app crash when apk release
     * Wrap a given task with a {@link SafeRunnable}.
     */
    public static Runnable secure(Runnable task) {
        // Null and already-wrapped tasks are returned unchanged, so wrappers never nest.
        if (task == null || task instanceof SafeRunnable) {
            return task;
        } else {
            return new SafeRunnable(task);
        }
    }

    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public boolean quit() {
        // Clears pending tasks first, so nothing still queued runs after quit.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        return super.quit();
    }

    /**
     * A safe runnable to wrap {@link java.lang.Runnable}. The task will be catch when the apk release.
     * In this case, we will throw the exception and crash when develop the App.
     */
    public static class SafeRunnable implements Runnable {

        public static final String TAG = "WMLSafeRunnable";
        public final Runnable mTask;

        public SafeRunnable(Runnable task) {
            mTask = task;
        }

        public boolean isApkDebug() {
            boolean isDebug = false;
            try {
                // Gives false when no context is set or the lookup throws.
                isDebug = (BasicGlobalHolder.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            } catch (Exception e) {

            }
            return isDebug;
        }

        @Override
        public void run() {
            try {
                if (mTask != null) {
                    mTask.run();
                }
            } catch (Throwable throwable) {
                // In release builds the throwable is swallowed silently. Debuggable builds log it
                // and rethrow it on the running thread.
                if (isApkDebug()) {
                    Log.e(TAG,  "SafeRunnable run throw expection:" + throwable.getMessage());
                    throw throwable;
                }
            }
        }
    }
}
