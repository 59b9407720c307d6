/*
 * Stand-in for the sign-in SDK's task coordinator (a sign-in service, not rebuilt): runs a task
 * off the calling thread.
 */
package com.ali.user.mobile.coordinator;

import android.os.AsyncTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CoordinatorWrapper<T> {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public void execute(Runnable task) {
        EXECUTOR.execute(task);
    }

    @SafeVarargs
    public final <P> void execute(AsyncTask<P, ?, ?> task, P... params) {
        task.executeOnExecutor(EXECUTOR, params);
    }
}
