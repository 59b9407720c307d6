package app.queue2;

import app.task.SubmitTask;

/**
 * 任务合集
 */
public interface TaskCollection {
    /**
     * Attempt to remove an item from the store.
     * @param task the item to remove
     * @return false if task is null
     */
    boolean remove(SubmitTask task);

    /**
     * Cancel and remove tasks with the given name in the given group
     * @param name task name
     * @param key group key
     * @param allTasks true-- remove all matching tasks even the ones not cancellable, false this is a best effort method
     * @return false if an argument is null or the store is empty
     */
    boolean removeByGroupAndName(String name, String key, boolean allTasks);

    /**
     * Cancel and remove tasks in the given group
     * @param key group key
     * @param allTasks true-- remove all matching tasks even the ones not cancellable, false this is a best effort method
     * @return false if key is null or the store is empty
     */
    boolean removeByGroup(String key, boolean allTasks);

    /**
     * Attempt to add an item to the store
     * @param task the item to add
     * @return false if the item could not be added into the Store
     */
    boolean add(SubmitTask task);
}
