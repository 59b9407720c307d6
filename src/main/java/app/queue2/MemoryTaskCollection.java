/*
 * Keeps submitted tasks in memory, keyed by the Long from getCallable(), and cancels them by group
 * or by group and name. A task belongs to a group when the group key equals its getRunnable()
 * value. The cancel methods first scan the map and cancel each match with cancel(true), collecting
 * the keys of successful cancellations, then delete those keys in a second pass. After each change
 * the store size is reported as a gauge under queueName.
 */
package app.queue2;

import app.log2.StatsReporter;
import app.task.SubmitTask;
import app.task.Task2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 内存版本的合集
 */
public class MemoryTaskCollection extends LockedTaskCollection{

    public String queueName;

    public Map<Long, SubmitTask> tasks;

    /**
     * Scratch list shared by the cancel methods; it is cleared at the end of each scan, so it is
     * empty between calls.
     */
    public List<Long> pendingRemovals;

    public MemoryTaskCollection(String queueName, boolean locking){
        this.tasks = new HashMap<Long, SubmitTask>();
        this.pendingRemovals = new ArrayList<>(5);

        setLocking(locking);
        this.queueName = queueName;

        StatsReporter.recordHit(getClass().getSimpleName());
    }

    @Override
    public boolean addUnlocked(SubmitTask task) {
        // Null or already finished tasks are refused with false and never stored.
        if(task == null || task.isDone()){
            return false;
        }

        if(task.isDone()){
            return false;
        }
        // A second task with the same callable key replaces the first.
        tasks.put(task.getCallable(), task);
        StatsReporter.recordGauge(queueName, tasks.size());
        return true;
    }

    @Override
    public boolean removeByGroupAndNameUnlocked(String name, String key, boolean allTasks) {
        if(name == null || key == null){
            return false;
        }

        // cancel matching tasks in store
        Set<Long> keys = tasks.keySet();
        // Only null arguments or an empty store give false; once the scan runs the result is true
        // even if nothing matched.
        if(keys.size() == 0){
            return false;
        }

        for(Long key1 : keys){
            SubmitTask st = tasks.get(key1);
            if(st == null){
                continue;
            }

            if(!key.equals(st.getRunnable())){
                // skip unrelated group
                continue;
            }

            Task2 task2 = st.getTask();
            if(!name.equals(task2.getName())){
                // skip
                continue;
            }

            // check can be cancelled
            if(!(task2.isCancellable() || allTasks)){
                // cannot cancel, skip
                continue;
            }

            // cancel this task
            if(st.cancel(true)){
                // Deletion waits for the second loop because removing from the map while iterating
                // its keySet would throw ConcurrentModificationException; a task whose
                // cancel(true) returned false stays stored.
                pendingRemovals.add(key1);
            }
        }

        for(Long remove : pendingRemovals){
            tasks.remove(remove);
        }
        pendingRemovals.clear();

        StatsReporter.recordGauge(queueName, tasks.size());

        return true;
    }

    @Override
    public boolean removeByGroupUnlocked(String key, boolean allTasks) {
        if(key == null){
            return false;
        }

        Set<Long> keys = tasks.keySet();
        if(keys.size() == 0){
            return false;
        }

        for(Long key1 : keys){
            SubmitTask st = tasks.get(key1);
            if(st == null){
                continue;
            }

            if(!key.equals(st.getRunnable())){
                continue;
            }

            // With allTasks false a non-cancellable task is skipped; with true every task in the
            // group gets a cancel attempt.
            Task2 task2 = st.getTask();

            // check can be cancelled
            if(!(task2.isCancellable() || allTasks)){
                // cannot cancel, skip
                continue;
            }

            // cancel this task
            if(st.cancel(true)){
                pendingRemovals.add(key1);
            }
        }

        for(Long remove : pendingRemovals){
            tasks.remove(remove);
        }
        pendingRemovals.clear();

        StatsReporter.recordGauge(queueName, tasks.size());

        return true;
    }

    @Override
    public boolean removeUnlocked(SubmitTask task) {

        if(task == null){
            return false;
        }
        // Uses the same callable key as add; a task not in the store changes nothing yet still
        // returns true.
        tasks.remove(task.getCallable());

        StatsReporter.recordGauge(queueName, tasks.size());
        return true;
    }
}
