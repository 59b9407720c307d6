/*
 * Runs its TaskRunnable on a new thread from its own factory, either without waiting through
 * start3 or blocking through runAndJoin. Tasks sort by their patch type's priority and count as
 * equal when their patch types are the same reference, so a set or sorted collection keeps one
 * task per patch type.
 */
package task.queue;

import com.t.u.types.PatchType;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class Task2 implements Comparable<Task2>, TaskItem
{
    public PatchType patchType;
    public TaskRunnable runnable;

    /**
     * The factory keeps its own reference to the patch type, so reassigning patchType later does
     * not change thread names.
     */
    public final NamedThreadFactory threadFactory;
    public String name;
    /**
     * Only exposed through isAsync; start3 and runAndJoin never read it.
     */
    public boolean async;

    public Task2(PatchType patchType, TaskRunnable runnable, String name, boolean async)
    {
        this.runnable = runnable;
        this.patchType = patchType;
        this.name = name;
        this.async = async;
        this.threadFactory = new NamedThreadFactory(this.patchType);
    }

    public void start3()
    {
        threadFactory.newThread(runnable).start();
    }

    /**
     * Blocks the caller until the runnable finishes; if the wait is interrupted, the exception is
     * printed and the method returns while the worker thread may still be running.
     */
    public void runAndJoin()
    {
        Thread thread = threadFactory.newThread(runnable);
        thread.start();
        try
        {
            thread.join();
        } catch (InterruptedException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public int compareTo(Task2 o)
    {
        // Sorts by ascending priority: priorities 1 and 5 give -4, so the task with priority 1
        // comes first.
        return patchType.getPriority() - o.patchType.getPriority();
    }

    public String getName()
    {
        return this.name;
    }

    public PatchType getPatchType()
    {
        return this.patchType;
    }

    public TaskRunnable getRunnable()
    {
        return this.runnable;
    }

    public boolean isAsync()
    {
        return this.async;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (!(obj instanceof Task2))
        {
            return false;
        }

        Task2 item = (Task2) obj;
        // Compares only patch type references and ignores name, runnable and async.
        return this.patchType == item.patchType;
    }

    @Override
    public int hashCode()
    {
        // Hashes only the patch type, matching equals.
        return patchType != null ? patchType.hashCode() : 0;
    }

    public static class NamedThreadFactory implements ThreadFactory
    {
        /**
         * Starts at 0 for each factory, so the first thread it names gets suffix 1.
         */
        public AtomicInteger counter = new AtomicInteger();
        public PatchType patchType;

        public NamedThreadFactory(PatchType patchType)
        {
            this.patchType = patchType;
        }

        @Override
        public Thread newThread(Runnable runnable)
        {
            // A key of X yields threads named X-thread-1, then X-thread-2.
            return new Thread(runnable, this.patchType.getKey() + "-thread-" + counter.incrementAndGet());
        }
    }
}
