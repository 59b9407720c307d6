package app.queue2;

import android.util.Pair;

import app.pool.PoolTask;
import app.task.Task2;

/**
 * Store of tasks grouped by group key. Every polled task comes paired with its group name.
 * Priority limits include groups whose value equals the limit.
 */
public interface TaskQueue {

    /**
     * Return the next item from the store.
     *
     * @return pair of group name and task, or null if none
     */
    Pair<String, Task2> poll();

    /**
     * Count items in the store upto the given priority
     */
    int countUpTo(int priority);

    /**
     * Attempt to add an item to the store
     * @param task 任务
     * @return 转换后的任务, task为null时返回null
     */
    Task2 offer(PoolTask task);

    /**
     *  cancel tasks with given group key.
     *
     *  @param key -- if null, nothing is cancelled
     *  @param allTasks true-- remove all tasks in this group even the ones not cancellable,
     *                  false this is a best effort method
     */
    boolean cancelByKey(String key, boolean allTasks);

    /**
     * 更新group的优先度偏移
     */
    void updatePriority(String groupName, int priorityOffset);

    /**
     * poll任务, 只从优先度值不大于priority的group中返回
     * @param priority
     * @return pair of group name and task, or null if none
     */
    Pair<String, Task2> pollUpTo(int priority);

    /**
     * cancel tasks with given name in the given group.
     * @param name
     * @param key
     * @param allTasks
     * @return true if the group was found
     */
    boolean cancelByKeyAndName(String name, String key, boolean allTasks);
}
