/*
 * Wraps queue operations so each public call either goes straight to a subclass hook or runs that
 * hook while holding a ReentrantLock. The choice depends on threadSafe, which setThreadSafe sets
 * and release clears. setThreadSafe(true) creates the lock, so it must run before any locked call.
 * Subclasses supply storage through the abstract *Internal methods and reset. release drops the
 * lock and hands control to reset(true).
 */
package app.queue;

import app.log2.StatsReporter;
import app.task.Task2;

import java.util.concurrent.locks.ReentrantLock;

/*
    Base queue; guards the internal operations with a lock when thread safety is enabled.
 */
public abstract class BaseQueue implements Queue2
{
    /**
     * Created only by setThreadSafe(true); release sets it back to null.
     */
    public ReentrantLock lock;
    /**
     * Read on every public call to choose between the unlocked and the locked path.
     */
    public boolean       threadSafe = false;

    public BaseQueue()
    {
        // getClass returns the concrete subclass, so a NormalGroup reports its own simple name
        // here.
        StatsReporter.recordHit(this.getClass().getSimpleName());
    }

    @Override
    public final void removeMatching(ItemFilter x)
    {
        // With thread safety off, the hook runs with no locking at all.
        if(!threadSafe)
        {
            removeMatchingInternal(x);
        }
        else
        {
            try
            {
                lock.lock();
                removeMatchingInternal(x);
            }
            catch (Exception e)
            {
                // ignored
            }
            finally
            {
                lock.unlock();
            }
        }
    }

    @Override
    public final Task2 poll()
    {
        if(!threadSafe)
        {
           return pollInternal();
        }
        else
        {
            try
            {
                lock.lock();
                // Returning from inside try still runs finally, so the lock is released after
                // pollInternal returns.
                return pollInternal();
            }
            catch (Exception e)
            {
                // An exception from the hook comes back as null, the same value as "nothing to
                // take".
                return null;
            }
            finally
            {
                lock.unlock();
            }
        }
    }

    @Override
    public final boolean add(Task2 download)
    {
        if(!threadSafe)
        {
            return addInternal(download);
        }
        else
        {
            try
            {
                lock.lock();
                return addInternal(download);
            }
            catch (Exception e)
            {
                // An exception from the hook comes back as false, the same value as a refused add.
                return false;
            }
            finally
            {
                lock.unlock();
            }
        }
    }

    @Override
    public final int getCount()
    {
        if(!threadSafe)
        {
            return sizeInternal();
        }
        else
        {
            try
            {
                lock.lock();
               return sizeInternal();
            }
            catch (Exception e)
            {
                // An exception from the hook is reported as a count of 0.
                return 0;
            }
            finally
            {
                lock.unlock();
            }
        }
    }

    @Override
    public final boolean isEmpty()
    {
        if(!threadSafe)
        {
            return isEmptyInternal();
        }
        else
        {
            try
            {
                lock.lock();
                return isEmptyInternal();
            }
            catch (Exception e)
            {
                // An exception from the hook is reported as empty.
                return true;
            }
            finally
            {
                lock.unlock();
            }
        }
    }

    /**
     * Disabling leaves the old lock object in place, but no operation uses it while the flag is
     * false.
     */
    public final void setThreadSafe(boolean x)
    {
        threadSafe = x;

        if(threadSafe)
        {
            // Each enable replaces any earlier lock with a new one.
            lock = new ReentrantLock();
        }
    }

    @Override
    public final void release()
    {
        lock = null;
        // Clearing the flag with the lock sends later calls down the unlocked path, so they never
        // touch the null lock.
        threadSafe = false;
        // Subclass hook; in the group classes a full reset may put this object back into a pool.
        reset(true);
    }

    /**
     * These hooks run while the lock is held whenever threadSafe is set.
     */
    public abstract boolean addInternal(Task2 download);
    public abstract void removeMatchingInternal(ItemFilter x);
    public abstract int  sizeInternal();
    public abstract boolean isEmptyInternal();
    public abstract Task2 pollInternal();
    public abstract void reset(boolean full);
}
