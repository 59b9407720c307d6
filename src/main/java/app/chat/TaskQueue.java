package app.chat;

import androidx.annotation.NonNull;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Runs queued tasks one at a time; the next task starts once the current one reports back.
 */
public class TaskQueue {
    public Queue<Task2> queue = new LinkedList<>();

    public interface TaskCallback {
        void onSuccess();
        void onFailed();
    }

    public interface Task2 {
        void execute2(@NonNull TaskCallback callback);
    }

    public boolean busy = false;

    public void enqueue(Task2 task) {
        if (task == null) return;

        queue.add(task);
        processNext();
    }

    /**
     * Starts the head task only when idle. Each task must call onSuccess or onFailed exactly once,
     * or every task queued behind it waits forever.
     */
    public final void processNext() {
        if (busy || queue.isEmpty()) return;

        Task2 currentTask = queue.poll();
        if (currentTask == null) return;
        // Set before execute2, so an enqueue made from inside a running task only queues. A task
        // that reports back synchronously clears busy before the recursive processNext.
        busy = true;
        currentTask.execute2(new TaskCallback() {
            @Override
            public void onSuccess() {
                busy = false;
                processNext();  // Continue with next task
            }

            @Override
            public void onFailed() {
                busy = false;
                processNext();  // Continue even if failed
            }
        });
    }

}
