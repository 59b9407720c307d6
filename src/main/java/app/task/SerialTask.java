/*
 * BaseTask2 variant with its own pool, POOL2, and a one-shot listener that fires when the task
 * reaches a finished status. recycle clears the base fields without handing the instance to
 * BaseTask2's POOL. It then drops the listener and releases the instance to POOL2.
 */
package app.task;

import androidx.core.util.h_2;

import app.log2.StatsReporter;

public class SerialTask extends BaseTask2 {
    public interface DoneListener {
        void onDone();
    }

    public static h_2<SerialTask> POOL2 = new h_2<>(10);
    public static boolean POOLING_ENABLED2 = true;

    public DoneListener doneListener;

    public SerialTask() {
        super();
    }


    public static SerialTask obtain2(Runnable runnable, String name, boolean cancellable) {
        SerialTask task = POOLING_ENABLED2 ? POOL2.acquire() : null;
        if (task == null) {
            task = new SerialTask();
        } else {
            StatsReporter.recordMiss(task.getClass().getSimpleName());
        }
        task.setStatus(0); //initial status
        task.setName(name);
        task.setCancellable(cancellable);
        task.setRunnable(runnable);
        task.setTimestamp(System.nanoTime());
        return task;
    }

    @Override
    public void recycle(boolean bypassPool) {
        super.recycle(false);
        doneListener = null;
        if (bypassPool && POOLING_ENABLED2) {
            POOL2.release(this);
        }
    }

    @Override
    public void onStatusChanged(int status) {
        // Finished means a status above 3, so a rise to 4 fires the listener and a rise to 3 does
        // not.
        if (doneListener != null && TaskStatus.isFinishedStatus(status)) {
            StatsReporter.recordStart("SerialTask --onDone");
            doneListener.onDone();
            StatsReporter.flushCounters();
            // Cleared so that a later rise, say from 4 to 5, does not call it again.
            doneListener = null;
        }
    }

    public void setDoneListener(DoneListener doneListener) {
        this.doneListener = doneListener;
    }
}
