/*
 * Holds pending sync tasks in a bounded blocking queue. A new task is folded into the last
 * enqueued task when that task is still waiting, both are IMergeTaskV2 of the same class, and both
 * support merging. addTask and popTask share waitTask: adding records it and taking clears it, so
 * merging only ever targets a task not yet taken.
 */
package com.taobao.message.sync.sdk.worker;

import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.sync.sdk.worker.task.IMergeTask;
import com.taobao.message.sync.sdk.worker.task.IMergeTaskV2;

import java.util.concurrent.LinkedBlockingQueue;

public class MergeTaskLinkedBlockingQueue<E extends IMergeTask> {

    private static final String TAG = "MergeTaskLinkedBlockingQueue";
    LinkedBlockingQueue<E> mQueue;
    private volatile E waitTask;

    public MergeTaskLinkedBlockingQueue() {
        // Capacity 1000; once full, put inside addTask waits for space while the caller holds this
        // object's lock.
        this.mQueue = new LinkedBlockingQueue<E>(1000);
    }

    public synchronized void addTask(E task) {
        if(task == null){
            return;
        }
        if (waitTask != null && (task instanceof IMergeTaskV2) && (waitTask instanceof IMergeTaskV2)
                && task.getClass().equals(waitTask.getClass())
                && ((IMergeTaskV2) task).isTaskSupportMerge()
                && ((IMergeTaskV2) waitTask).isTaskSupportMerge()) {
            // The incoming task is absorbed into the waiting one and is not enqueued itself.
            waitTask.mergeTask(task);
        } else {
            waitTask = task;
            try {
                mQueue.put(task);
            } catch (InterruptedException e) {
                MessageLog.e(TAG,e);
            }
        }
    }

    public E popTask() {
        E task = null;
        try {
            task = mQueue.take();
            synchronized (this) {
                // Cleared under the same lock as addTask, so a later add cannot merge into a task
                // the consumer already holds.
                waitTask = null;
            }
        } catch (InterruptedException e) {
            MessageLog.e(TAG,e);
        }
        return task;
    }
}
