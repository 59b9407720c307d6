/*
 * Hands out one task at a time. Taking a task makes the group inactive and registers it as that
 * task's done listener; onDone reactivates it. Tasks are inserted at the front and polled from the
 * end, so they leave in the order they were added. A reset while a task is running is deferred:
 * the group is marked pending and parked in the pool under its name. Later, obtain with the same
 * name reclaims it, or onDone completes the release.
 */
package app.queue;

import app.log2.StatsReporter;
import app.task.SerialTask;
import app.task.Task2;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicBoolean;

public class SerialGroup extends Group implements SerialTask.DoneListener
{
    /**
     * Holds up to 10 free groups plus a map of groups parked by name.
     */
    public static GroupPool pool = new GroupPool(10);
    public static boolean   poolEnabled = true;

    /**
     * volatile, so a value written on one thread is visible to onDone and obtain on other threads.
     */
    public volatile boolean  pending = false;
    public LinkedList<Task2> items;
    /**
     * True when the next task may be taken; it starts true and is set false by each take.
     */
    public AtomicBoolean active = new AtomicBoolean(true);

    public static SerialGroup obtain(String name, boolean threadSafe)
    {
        SerialGroup group = null;
        if(poolEnabled)
        {
            synchronized (pool.lock)
            {
                // A group parked under this name is preferred over a free one.
                group = pool.takeNamed(name);
                if(group!=null)
                {
                    // Cleared under the pool lock, so a concurrent onDone sees it is no longer
                    // pending and does not release the reused group.
                    group.pending = false;
                }
            }
        }
        if(group==null)
        {
            group = new SerialGroup();
        }
        else
        {
            StatsReporter.recordMiss("SerialGroup");
        }
        // Also cleared for new and free groups.
        group.pending = false;
        group.setName(name);
        group.setThreadSafe(threadSafe);
        return group;
    }

    public SerialGroup()
    {
        items = new LinkedList<>();
    }

    @Override
    public void onDone()
    {
        // Reactivated first, so canTake allows the next poll and the reset below can complete.
        active.set(true);

        if(pending)
        {
            if(poolEnabled)
            {
                synchronized (pool.lock)
                {
                    // Checked again under the lock, because obtain may have reclaimed the group
                    // and cleared pending in the meantime.
                    if(!pending)
                    {
                        return;
                    }
                    // Removed from the name map before release, so obtain cannot take it from
                    // there as well.
                    pool.removeNamed(getName());
                }
            }
            // release runs reset(true); active is now true, so the reset completes and the group
            // goes to the free array.
            release();
        }
    }

    @Override
    public void reset(boolean full)
    {
        // A reset completes only when no taken task is outstanding.
        if(active.get())
        {
            super.reset(false);
            items.clear();

            if (full && poolEnabled)
            {
                pool.release(this);
            }
        }
        else
        {
            // an item is still running; finish the reset once it is done
            pending = true;
            if(full && poolEnabled)
            {
                // Parked under its name until obtain reclaims it or onDone finishes the release.
                pool.putNamed(getName(),this);
            }
        }
    }

    @Override
    public int computePriority()
    {
        int size = items.size();
        // Insertion is at the front, so the last element is the earliest added: adding A then B
        // gives [B, A], and A's priority is used.
        return (size==0) ? 200 : items.get(size-1).getPriority();
    }

    @Override
    public int  sizeInternal()
    {
        return items.size();
    }
    @Override
    public boolean isEmptyInternal()
    {
        return items.size()==0;
    }

    @Override
    public void onItemAdded(Task2 added, int priority)
    {
        /*
           Nothing to do
         */
    }

    @Override
    public void onItemTaken(Task2 d, int priority)
    {
        /*
           Re-set group active state on done
         */
        ((SerialTask)d).setDoneListener(this);
        // Further polls are blocked until this task calls onDone.
        active.set(false);
    }

    @Override
    public void onBeforeAdd(Task2 d, int priority){}

    @Override
    public boolean canTake(int priority)
    {
        return active.get();
    }

    @Override
    public boolean canAdd(Task2 d)
    {
        // Only SerialTask items are accepted, which keeps the cast in onItemTaken valid; others
        // are finished and released by Group.
        return (d instanceof SerialTask);
    }

    @Override
    public void insertItem(Task2 task)
    {
        // Front insertion combined with polling from the end gives first-in, first-out order.
        items.addFirst(task);
    }

    @Override
    public Task2 getItem(int index)
    {
        return items.get(index);
    }

    @Override
    public Task2 removeItem(int pos)
    {
        // LinkedList.remove(int) removes by index, not by value.
        return items.remove(pos);
    }

    @Override
    public void onItemRemoved(Task2 d){}


    public static class GroupPool implements androidx.core.util.Pools.Pool<SerialGroup>
    {
        public final Object lock;
        public final SerialGroup[] pool;
        /**
         * Groups whose reset is waiting for a running task, keyed by group name.
         */
        public HashMap<String, SerialGroup> namedGroups;

        /**
         * Number of occupied slots at the start of the pool array.
         */
        public int size;
        public GroupPool(int maxPoolSize)
        {
            if (maxPoolSize <= 0)
            {
                // A size of zero or less is rejected.
                throw new IllegalArgumentException("The max pool size must be > 0");
            }
            lock = new Object();
            namedGroups = new HashMap<>(10);
            pool = new SerialGroup[maxPoolSize];
        }

        @Override
        public SerialGroup acquire()
        {
            synchronized (lock)
            {
                return popFree();
            }
        }

        public SerialGroup takeNamed(String name)
        {
            synchronized (lock)
            {
                SerialGroup group = namedGroups.remove(name);
                // A parked group with this name is returned first; otherwise the most recently
                // freed group, or null.
                return (group != null) ? group : popFree();
            }
        }

        public boolean putNamed(String name, SerialGroup group)
        {
            synchronized (lock)
            {
               return putNamedInternal(name, group);
            }
        }
        public void removeNamed(String name)
        {
            synchronized (lock)
            {
                namedGroups.remove(name);
            }
        }

        public final SerialGroup popFree()
        {
            // The array works as a stack: the last slot is taken and cleared.
            if (size > 0)
            {
                final int lastPoolIndex = size - 1;
                SerialGroup instance = pool[lastPoolIndex];
                pool[lastPoolIndex] = null;
                size--;
                return instance;
            }
            return null;
        }

        public final boolean containsFree(SerialGroup group)
        {
           for(int i=0; i <size; i++)
           {
               if(pool[i] ==group)
               {
                   return true;
               }
           }
           return false;
        }

        public final boolean pushFree(SerialGroup group)
        {
            // A group already free is not added twice, and false is also returned when the array
            // is full, in which case the group is dropped.
            if(containsFree(group))
            {
                return false;
            }
            else if (size < pool.length)
            {
                pool[size] = group;
                size++;
                return true;
            }
            return false;
        }

        @Override
        public boolean release(SerialGroup instance)
        {
            synchronized (lock)
            {
                return pushFree(instance);
            }
        }

        public final boolean putNamedInternal(String name, SerialGroup group)
        {
            // Replaces any group already parked under the same name, and always returns true.
            namedGroups.put(name, group);
            return true;
        }
    }
}
