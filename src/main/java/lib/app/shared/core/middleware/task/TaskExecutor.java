package lib.app.shared.core.middleware.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();

    private final ExecutorService workers = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    /** Runs the task on the UI thread when onUiThread is set, else on a worker thread. */
    public void execute(Runnable task, String name, boolean onUiThread) {
        if (onUiThread) {
            mainHandler.post(task);
        } else {
            workers.execute(task);
        }
    }
}
