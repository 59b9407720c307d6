/*
 * Builds the add, remove and poll logic of a priority group on top of smaller subclass hooks. An
 * add passes through canAdd, onBeforeAdd, insertItem and onItemAdded, then sets a status and
 * reports the event. Items are removed and polled from the highest index downward. The cached
 * priority is recomputed through computePriority after every accepted add, after each successful
 * poll, and after removing the top item. getPriority adds a separate offset to that cached value.
 */
package app.queue;

import app.async.PooledError;
import app.log2.StatsReporter;
import app.task.Task2;

/*
    Group of tasks with its own priority, taken from its highest-priority item
    plus an optional offset.

 *     2 types:
 *
 *      - NormalGroup: items kept in a SortedList ordered by priority; item names must be unique
 *
 *      - SerialGroup: only yields the next item once the previously taken item reports done
 */
public abstract class Group extends BaseQueue
{
    /**
     * Set through setName; reset clears it to null.
     */
    public String name;
    /**
     * Applied only in getPriority and never folded into priority.
     */
    public int   priorityOffset =0;
    /**
     * Cached result of computePriority; 200 at start and after reset, which matches what both
     * subclasses return for an empty group.
     */
    public int   priority = 200;


    @Override
    public final boolean addInternal(Task2 download)
    {
        if(download == null)
        {
            // A null task is refused without being released.
            return false;
        }
        else if(!canAdd(download))
        {
            // A refused task is finished and released here, so the caller must not use it after
            // add returns false.
            download.setStatus(6);
            StatsReporter.finishTask(download, PooledError.acquire(0));
            download.release();
            return  false;
        }
        else
        {
            onBeforeAdd(download, priority);
            insertItem(download);
            // onItemAdded runs after insertion, so subclass bookkeeping such as NormalGroup's name
            // list records only items that are already stored.
            onItemAdded(download, priority);
            download.setStatus(1);
            StatsReporter.recordTaskEvent(download, name);
            // A new item may now sit at the top index, so the cached priority is recomputed.
            refreshPriority();
            return true;
        }
    }

    @Override
    public final void removeMatchingInternal(ItemFilter x)
    {
        if(x == null)
        {
            // A null filter removes nothing.
            return;
        }

        int size = sizeInternal();
        if(size==0)
        {
          StatsReporter.flushCounters();
          return;
        }

        int last = size-1;
        int max = last;
        boolean refresh = false;
        Task2 item;
        // Walking from the highest index down means removing index i only shifts entries above it,
        // which were already visited.
        for (int i = last; i >=0; i--)
        {
            item = getItem(i);
            if(x.matches(item))
            {
                // the top item decides the group priority
                if(i == max)
                {
                    // Example: with 3 items, max is 2, so removing only index 0 or 1 leaves the
                    // top item in place and skips the recompute.
                    refresh = true;
                }
                removeItem(i);
                if (item != null)
                {
                    onItemRemoved(item);
                    // Released only after onItemRemoved, so both the filter and the hook see the
                    // item intact.
                    item.release();
                }
            }
        }

        if(refresh)
        {
            refreshPriority();
        }
    }

    @Override
    public final Task2 pollInternal()
    {
        //check cases before starting
        if(!canTake(priority))
        {
            // No item is removed when the subclass forbids taking, as SerialGroup does while an
            // item is still running.
            return null;
        }

        // getCount is the public wrapper and takes the lock again; a ReentrantLock allows this for
        // the thread that already holds it through poll.
        int size = getCount();
        Task2 next = null;
        // Example: with size 3 and null at index 2, index 2 is removed and skipped, and index 1 is
        // returned.
        for (int i = size - 1; i >= 0; i--)
        {
            next = removeItem(i);
            if(next != null)
            {
                // Recomputed before onItemTaken, so the hook receives the priority of the items
                // that remain.
                refreshPriority();
                onItemTaken(next, priority);
                break;
            }
            else
            {
                continue;
            }
        }

        // Null when the group is empty or every entry removed was null.
        return next;
    }

    @Override
    public void reset(boolean full)
    {
        // full is ignored here; subclasses decide whether to return the object to a pool.
        priorityOffset = 0;
        priority = 200;
        name = null;
    }

    @Override
    public void setPriorityOffset(int offset)
    {
        priorityOffset = offset;
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public int getPriority()
    {
        // Example: a cached priority of 150 with an offset of 10 gives 160.
        return priority+priorityOffset;
    }


    public abstract void onItemAdded(Task2 added, int priority);
    public abstract void onItemTaken(Task2 d, int priority);
    public abstract void onBeforeAdd(Task2 d, int priority);
    public abstract boolean canAdd(Task2 d);
    public abstract boolean canTake(int priority);
    public abstract void insertItem(Task2 task);
    public abstract Task2 getItem(int pos);
    public abstract Task2 removeItem(int pos);
    public abstract int  computePriority();
    public abstract void onItemRemoved(Task2 d);


    public final void refreshPriority()
    {
        // Uses the subclass ordering, so the result is the priority of whichever item sits at the
        // top index.
        priority = computePriority();
    }
    public void setName(String name)
    {
        this.name = name;
    }

}
