/*
 * Poolable BaseTask that wraps a Runnable and notifies a single CallBack once, when its status
 * first counts as finished, then drops it. obtain reuses recycled instances (up to ten are held)
 * and resets their fields. recycle clears the callback before returning the instance to the pool.
 */
package com.global.seller.center.middleware.threadmanager.task;

import androidx.core.util.Pools;

import lib.worker.pool.core.support.scheduler.task.BaseTask;
import lib.worker.pool.core.support.scheduler.task.TaskStatus;
import lib.worker.pool.core.support.scheduler.trace.TraceLog;

public class SerialTask extends BaseTask {
    private static Pools.SynchronizedPool<SerialTask> pool = new Pools.SynchronizedPool<>(10);
    private static boolean poolingEnabled = true;

    public static SerialTask obtain(Runnable runnable, String name, boolean canStop) {
        SerialTask task = poolingEnabled ? pool.acquire() : null;

        if (task == null) {
            task = new SerialTask();
        } else {
            TraceLog.logReuse(task.getClass().getSimpleName());
        }
        // These resets, together with recycle clearing callBack, keep a reused instance from
        // carrying its previous run's state; the id comes from System.nanoTime.
        task.setStatus(0);
        task.setName(name);
        task.setCanStop(canStop);
        task.setRunnable(runnable);
        task.setUniqueId(System.nanoTime());
        return task;
    }

    @Override
    public void recycle(boolean reusable) {
        super.recycle(false);
        this.callBack = null;
        // SynchronizedPool.release drops the instance when ten are already held and throws
        // IllegalStateException if this instance is already pooled.
        if (reusable && poolingEnabled) {
            pool.release(this);
        }
    }

    private SerialTask.CallBack callBack;

    public interface CallBack {
        void onDone();
    }

    @Override
    public void onStatusChanged(int nowStatus) {
        if (callBack != null) {
            if (TaskStatus.isFinished(nowStatus)) {
                TraceLog.beginSection("SerialTask --onDone");
                callBack.onDone();
                TraceLog.endSection();
                callBack = null;
            }
        }
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
}
