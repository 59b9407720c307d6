/*
 * Stand-in for the update SDK's runtime: the process, application and config that it was set up
 * with, and the one background thread that its work runs on.
 */
package core;

import android.app.Application;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import update.UpdateConfig;

public final class UpdateRuntime {
    public static String processName;
    public static Application application;
    public static UpdateConfig config;

    private static final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "update-runtime");
        thread.setDaemon(true);
        return thread;
    });

    private UpdateRuntime() {
    }

    public static void init(Application app, UpdateConfig updateConfig) {
        application = app;
        config = updateConfig;
    }

    public static void execute(Runnable task) {
        worker.execute(task);
    }
}
