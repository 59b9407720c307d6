/*
 * Keeps tasks in a SortedList ordered by ascending task priority, so the highest-priority task
 * sits at the last index, where Group polls and computePriority reads. A parallel list of names
 * refuses tasks whose name is already present and loses a name when its task is taken or removed.
 * obtain reuses a pooled instance when pooling is on, and reset(true) clears both lists and hands
 * the group back to the pool.
 */
package app.queue;

import androidx.core.util.h_2;
import androidx.recyclerview.widget.SortedList;

import app.log2.StatsReporter;
import app.task.Task2;

import java.util.ArrayList;
import java.util.List;

public class NormalGroup extends Group
{
    public static h_2<NormalGroup> pool = new h_2<>(10);
    /**
     * When false, obtain always constructs a new group and reset never returns one to the pool.
     */
    public static boolean poolEnabled = true;

    public List<String> names;
    public SortedList<Task2> items;

    public static NormalGroup obtain(String name,  boolean threadSafe)
    {
        // A reused instance is given its name and thread safety again on each obtain.
        NormalGroup group = poolEnabled ? pool.acquire() : null;
        if (group == null)
        {
            group = new NormalGroup();
        }
        else
        {
            // Reached only on the reuse path, not when a new group is constructed.
            StatsReporter.recordMiss("NormalGroup");
        }
        group.setName(name);
        group.setThreadSafe(threadSafe);
        return  group;
    }

    public final int comparePriority(Task2 a, Task2 b)
    {
        // Null tasks count as priority 0.
        int v1 =(a==null) ? 0 : a.getPriority();
        int v2 =(b==null) ? 0 : b.getPriority();
        // Example: priorities 5 and 9 give -1, so lower priorities sort first and the highest ends
        // up last.
        return (v1==v2) ? 0 : (v1< v2) ? -1  : 1 ;
    }

    public NormalGroup()
    {
        names = new ArrayList<String>(20);
        // The callback's change notifications are empty, so only its compare and sameness methods
        // affect the list.
        items = new SortedList<>(Task2.class, new SortedList.BatchedCallback(new SortedCallback(this)), 20);
    }

    @Override
    public void reset(boolean full)
    {
        // Clears name, priority, offset and both lists. Only a full reset with pooling on passes
        // the group to pool.release.
        super.reset(false);
        // Names are cleared together with the items, so canAdd does not refuse names left over
        // from an earlier use.
        names.clear();
        items.clear();
        if (full && poolEnabled)
        {
            pool.release(this);
        }
    }

    @Override
    public int  computePriority()
    {
        int size = items.size();
        // Given the ascending order, the last item has the highest priority; an empty group gives
        // 200.
        return (size==0) ? 200 : items.get(size-1).getPriority();
    }

    public static class SortedCallback extends SortedList.Callback<Task2>
    {
        public NormalGroup group;
        public SortedCallback(NormalGroup group)
        {
            this.group = group;
            StatsReporter.recordHit("ListCallBack");
        }

        @Override
        public void onInserted(int position, int count){}
        @Override
        public void onRemoved(int position, int count){}
        @Override
        public void onMoved(int fromPosition, int toPosition){}
        @Override
        public void onChanged(int position, int count){}

        @Override
        public int compare(Task2 a, Task2 b)
        {
           return NormalGroup.compareItems(group, a,  b);
        }

        @Override
        public boolean areItemsTheSame(Task2 a, Task2 b)
        {
            // The list treats two tasks with equal names as the same item.
            return a.getName().equals(b.getName());
        }

        @Override
        public boolean areContentsTheSame(Task2 a, Task2 b)
        {
            return a.getStatus() == b.getStatus()
                 && a.getName().equals(b.getName());
        }
    }

    public static int compareItems(NormalGroup q, Task2 a, Task2 b)
    {
        return q.comparePriority(a, b);
    }


    @Override
    public int sizeInternal()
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
        // Grows with each accepted add and is checked by canAdd.
        names.add(added.getName());
    }

    @Override
    public void onItemTaken(Task2 d, int priority)
    {
        if(d!=null)
        {
            // List.remove(Object) drops the first equal name only.
            names.remove(d.getName());
        }
    }

    @Override
    public void onBeforeAdd(Task2 d, int priority){}

    @Override
    public boolean canTake(int priority)
    {
        return true;
    }

    @Override
    public boolean canAdd(Task2 d)
    {
        // Linear scan; a duplicate name makes Group.addInternal finish and release the task.
        return d != null && !names.contains(d.getName());
    }

    @Override
    public void insertItem(Task2 task)
    {
        items.add(task);
    }

    @Override
    public Task2 getItem(int index)
    {
        return items.get(index);
    }

    @Override
    public Task2 removeItem(int pos)
    {
      return items.removeItemAt(pos);
    }

    @Override
    public void onItemRemoved(Task2 d)
    {
       if(d!=null)
       {
           // Keeps names in step with items when a filter removes a task.
           names.remove(d.getName());
       }
    }
}
