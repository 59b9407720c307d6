/*
 * Queues tasks in per-group queues and hands them out group by group. keyToSortKey maps a group
 * name to its SortKey, and sortedTasks maps that key to the group's Queue2, ordered by lower
 * priority value first and, within a priority, by earlier timestamp. Polling walks groups from the
 * front and takes the first task any group yields; that group then gets a fresh timestamp, so
 * groups of equal priority take turns. A group that becomes empty is dropped from both maps and
 * released, and its key is recycled; key priority and time change only through reposition.
 */
package app.queue2;

import android.util.Pair;

import app.log2.StatsReporter;
import app.pool.PoolTask;
import app.queue.ItemFilter;
import app.queue.Queue2;
import app.task.Task2;

import java.util.Comparator;
import java.util.HashMap;
import java.util.TreeMap;

/**
 * 等待队列, 基于group排序
 */
public class WaitingTaskQueue extends LockedTaskQueue {

    public String queueName;

    /**
     * Ordered by compareKeys through a pooled comparator bound to this queue; the two maps hold
     * the same set of SortKeys.
     */
    public TreeMap<SortKey, Queue2> sortedTasks;
    public HashMap<String, SortKey> keyToSortKey;

    public WaitingTaskQueue(String queueName, boolean locking){
        this.queueName = queueName;
        setLocking(locking);

        keyToSortKey = new HashMap<>(10);
        sortedTasks = new TreeMap<>(GroupSortComparator.obtain(this));
        StatsReporter.recordHit("WaitingTaskQueue");
    }

    @Override
    public Task2 offerUnlocked(PoolTask task) {

        Task2 task2 = TaskConverter.toTask(task);
        if(task2 == null){
            return null;
        }

        String key = task.getGroupName();
        SortKey sortKey = keyToSortKey.get(key);
        if(sortKey == null){
            Queue2 worker = TaskConverter.toWorker(task, isLocking());
            if(worker == null){
                // 不应该到这里, 具体看TaskConverter代码
                return task2;
            }
            worker.add(task2);
            // 创建排序键
            sortKey = SortKey.of(key);
            // Priority and time are set before the first put, since the TreeMap places the key by
            // them.
            SortKey.setPriority(sortKey, worker.getPriority());
            SortKey.setTime(sortKey, System.nanoTime());

            // 放入关联容器
            keyToSortKey.put(key, sortKey);
            sortedTasks.put(sortKey, worker);

        }else{
            Queue2 worker = sortedTasks.get(sortKey);
            int oldPriority = worker.getPriority();

            worker.add(task2);
            // Adding keeps the group's place unless the add changed its priority; doPriority is
            // false, so the timestamp is not renewed.
            reposition(sortKey, worker, oldPriority, false);
        }

        StatsReporter.recordGauge(queueName, sortedTasks.size());
        return task2;
    }

    @Override
    public int countUpToUnlocked(int priority) {
        int count = 0;
        if(sortedTasks.isEmpty()){
            return 0;
        }

        SortKey key = sortedTasks.firstKey();
        while (key != null){

            Queue2 worker = sortedTasks.get(key);
            if(worker != null && worker.getPriority() <= priority){
                // Every group is visited: groups with priorities 10, 20 and 30 holding 3, 2 and 4
                // tasks give 5 for countUpTo(20).
                count += worker.getCount();
            }

            key = sortedTasks.higherKey(key);
        }

        return count;
    }

    @Override
    public void updatePriorityUnlocked(String groupName, int priorityOffset) {

        if(groupName == null){
            return ;
        }

        SortKey key = keyToSortKey.get(groupName);
        if(key == null){
            return ;
        }

        Queue2 worker = sortedTasks.get(key);
        int oldPriority = worker.getPriority();
        worker.setPriorityOffset(priorityOffset);
        // The group moves only if the new offset changed its priority; null or unknown group names
        // were ignored above.
        reposition(key, worker, oldPriority, false);
    }

    @Override
    public Pair<String, Task2> pollUnlocked() {
        // The 0 is ignored when hasPriority is false, so every group is eligible.
        Pair<String, Task2> result = pollTask(false, 0);

        // report
        StatsReporter.recordGauge(queueName, sortedTasks.size());

        return result;
    }

    @Override
    public Pair<String, Task2> pollUpToUnlocked(int priority) {
        Pair<String, Task2> result = pollTask(true, priority);

        // report
        StatsReporter.recordGauge(queueName, sortedTasks.size());
        return result;
    }

    @Override
    public boolean cancelByKeyAndNameUnlocked(String name, String key, boolean allTasks) {
        if(name == null || key == null){
            return false;
        }

        SortKey sortKey = keyToSortKey.get(key);
        if(sortKey == null){
            // report
            StatsReporter.recordGauge(queueName, sortedTasks.size());
            return false;
        }

        Queue2 worker = sortedTasks.get(sortKey);
        int oldPriority = worker.getPriority();
        DeleteFilter deleteFilter = DeleteFilter.obtain(allTasks, name, worker.getName());
        worker.removeMatching(deleteFilter);

        // release deleteFilter
        deleteFilter.release();

        // re-position of removed
        reposition(sortKey, worker, oldPriority, false);

        // True whenever the group exists, even if no task matched the filter.
        return true;
    }

    @Override
    public boolean cancelByKeyUnlocked(String key, boolean allTasks) {
        if(key == null){
            return false;
        }

        SortKey sortKey = keyToSortKey.get(key);
        if(sortKey == null){
            StatsReporter.recordGauge(queueName, sortedTasks.size());
            return false;
        }
        Queue2 worker = sortedTasks.get(sortKey);
        int oldPriority = worker.getPriority();
        // A null name makes the filter match by cancellability alone, so the whole group is the
        // target.
        DeleteFilter deleteFilter = DeleteFilter.obtain(allTasks, null, worker.getName());
        worker.removeMatching(deleteFilter);

        // release deleteFilter
        deleteFilter.release();

        // re-position of removed
        reposition(sortKey, worker, oldPriority, false);

        return true;
    }

    public final int compareKeys(SortKey one, SortKey two){
        // 同一个组自己的顺序自己都不能改变
        if(SortKey.getName(one).equals(SortKey.getName(two))){
            // A matching name must compare as 0 so the TreeMap finds a key by its group; keys with
            // different names never compare as 0.
            return 0;
        }

        int onePriority = SortKey.getPriority(one);
        int twoPriority = SortKey.getPriority(two);

        if(onePriority == twoPriority){
            // Equal priorities order by time: a key stamped at 5 sorts before one stamped at 9,
            // and equal times still give 1 rather than 0.
            return SortKey.getTime(one) >= SortKey.getTime(two) ? 1 : -1 ;
        }else {
            // Lower priority values come first: priority 50 sorts before 100 whatever the times.
            return SortKey.getPriority(one) >= SortKey.getPriority(two) ? 1 : -1;
        }
    }

    public final Pair<String, Task2> pollTask(boolean hasPriority, int priority){

        String key = null;
        Task2 task2 = null;

        int count = sortedTasks.size();
        if(count == 0){
            return null;
        }

        SortKey key1 = sortedTasks.firstKey();

        while (key1 != null){
            Queue2 worker = sortedTasks.get(key1);
            // With a limit, groups whose current priority exceeds it are skipped rather than
            // ending the walk.
            if(hasPriority && worker.getPriority() > priority){
                key1 = sortedTasks.higherKey(key1);
                continue;
            }

            int oldPriority = worker.getPriority();
            // A group may yield null, in which case the next group is tried.
            task2 = worker.poll();

            // 如果找到, 将其重新排序
            if(task2 != null){
                // The name is read before reposition, which releases the group if this poll
                // emptied it.
                key =  worker.getName();
                // doPriority true renews the timestamp, moving the group behind others of the same
                // priority.
                reposition(key1, worker, oldPriority, true);
                break;
            }

            key1 = sortedTasks.higherKey(key1);
        }

        return task2 != null ? new Pair<>(key, task2) : null;
    }

    public final void reposition(SortKey key, Queue2 worker, int oldPriority, boolean doPriority){
        if(worker.isEmpty()){
            // 如果空, 直接删除该组
            keyToSortKey.remove(SortKey.getName(key));
            sortedTasks.remove(key);
            // 释放该组
            worker.release();
            key.recycle();
        }else if(doPriority || oldPriority != worker.getPriority()){
            // 如果优先度修改了, 将其重新排序
            Queue2 w2 = sortedTasks.remove(key);
            SortKey.setPriority(key, w2.getPriority());
            SortKey.setTime(key, System.nanoTime());
            sortedTasks.put(key, w2);
        }
    }

    public static int compareSortKeys(WaitingTaskQueue queue, SortKey one, SortKey two){
        return queue.compareKeys(one, two);
    }

    public static class GroupSortComparator implements Comparator<SortKey> {

        public static androidx.core.util.h_2<GroupSortComparator> pool = new androidx.core.util.h_2<GroupSortComparator>(2);

        public static GroupSortComparator obtain(WaitingTaskQueue queue){
            // A null from acquire() means a new comparator is built; a reused one is rebound to
            // the given queue.
            GroupSortComparator comparator = pool.acquire();
            if(comparator == null){
                comparator = new GroupSortComparator();
            }else {
                StatsReporter.recordMiss("GroupSortComparator");
            }

            comparator.queue = queue;
            return comparator;
        }

        public GroupSortComparator(){
            StatsReporter.recordHit( "GroupSortComparator");
        }

        /**
         * Used by compare; set by obtain before the comparator is handed out.
         */
        public WaitingTaskQueue queue;

        @Override
        public int compare(SortKey o1, SortKey o2) {
            return WaitingTaskQueue.compareSortKeys(queue, o1, o2);
        }
    }

    public static class SortKey {

        public static androidx.core.util.h_2<SortKey> pool = new androidx.core.util.h_2<SortKey>(10);

        public static SortKey obtain(String name){
            SortKey key = pool.acquire();
            if(key == null){
                key = new SortKey();
                StatsReporter.recordHit("SortKeyLocked");
            }else {
                StatsReporter.recordMiss("SortKeyLocked");
            }
            // Only the name is set here; a recycled key carries priority 200 and time 0, and
            // offerUnlocked sets both before inserting.
            key.name = name;
            return key;
        }

        /**
         * reposition calls this only after removing the key from both maps.
         */
        public void recycle(){
            name = null;
            priority = 200 ;
            time = 0;
            pool.release(this);
        }

        public String name;
        public int priority;
        public long time;

        public static SortKey of(String key){
            return obtain(key);
        }

        public static int getPriority(SortKey key){
            return key.priority;
        }

        public static int setPriority(SortKey key, int priority){
            key.priority = priority;
            return key.priority;
        }

        public static long getTime(SortKey key){
            return key.time;
        }

        public static long setTime(SortKey key, long time){
            key.time = time;
            return key.time;
        }

        public static String getName(SortKey key){
            return key.name;
        }

        @Override
        public String toString() {
            return "[SortKeyLocked] -- name " + name + " p " + priority + " time " + time;
        }
    }
    
    public static class DeleteFilter implements ItemFilter{

        public static androidx.core.util.h_2<DeleteFilter> pool = new androidx.core.util.h_2<DeleteFilter>(2);

        public static DeleteFilter obtain(boolean allTasks, String name, String group){
            DeleteFilter filter = pool.acquire();
            if(filter == null){
                filter = new DeleteFilter();
            }else {
                StatsReporter.recordMiss("DeleteDeleteFilter");
            }

            // Every field is overwritten, so a pooled filter carries no state from earlier use.
            filter.removeAll = allTasks ;
            filter.name = name;
            filter.group = group;
            return filter;
        }

        public DeleteFilter(){
            StatsReporter.recordHit("DeleteDeleteFilter");
        }

        public void release(){
            pool.release(this);
        }

        public boolean removeAll ;
        public String name ;
        public String group ;

        @Override
        public boolean matches(Task2 task) {
            // With a name set, a null task matches; otherwise the name must be equal and the task
            // cancellable or removeAll set, so name "a", removeAll false and a non-cancellable
            // task "a" give no match. Without a name, removeAll, a null task or a cancellable task
            // matches.
            boolean match = name != null ? task == null ||
                    name.equals(task.getName()) && (task.isCancellable() || removeAll) :
                    removeAll || task == null || task.isCancellable();
            // Only non-null matches are given the new status and reported under the group.
            if(match && task != null) {
                // 被删除的任务更新状态并上报
                task.setStatus(5);

                StatsReporter.recordTaskEvent(task, group);
            }
            return match;
        }
    }
}
