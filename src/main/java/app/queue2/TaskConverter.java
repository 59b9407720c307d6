/*
 * Converts a pool task into the two objects the waiting queue stores: a Task2 and the Queue2 group
 * it joins. Both methods choose the serial or normal kind from isSerial(), and both return null
 * only when the pool task is null.
 */
package app.queue2;

import app.pool.PoolTask;
import app.queue.NormalGroup;
import app.queue.Queue2;
import app.queue.SerialGroup;
import app.task.BaseTask2;
import app.task.SerialTask;
import app.task.Task2;

/**
 * 帮助装换对象的帮助类
 */
public class TaskConverter {

    public static Task2 toTask(PoolTask task){
        if(task == null){
            return null;
        }

        BaseTask2 task2 = null;

        if(task.isSerial()){
            task2 = SerialTask.obtain2(task.getRunnable(), task.getName(), task.isCancellable());
           ((SerialTask)task2).setPriority(task.getPriority());
        }else{
            task2 = BaseTask2.obtain(task.getRunnable(), task.getName(), task.isCancellable());
        }

        // Set after the branch so both kinds carry the same start time, priority and callable.
        task2.setStartTime(task.getStartTime());
        task2.setPriority(task.getPriority());
        task2.setCallable(task.getCallable());

        return task2;
    }

    public static Queue2 toWorker(PoolTask task, boolean locking){
        if(task == null){
            return null;
        }

        return task.isSerial() ? SerialGroup.obtain(task.getGroupName(), locking) :
                NormalGroup.obtain(task.getGroupName(), locking);
    }
}
