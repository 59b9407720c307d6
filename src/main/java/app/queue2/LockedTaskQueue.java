/*
 * Gives TaskQueue a switchable lock: subclasses implement the unlocked operations, and the final
 * public methods either call them directly or run them while holding one ReentrantLock, chosen by
 * the locking flag. The locked path turns any exception into a neutral result instead of
 * propagating it: null from poll, pollUpTo and offer, -1 from countUpTo, false from the cancel
 * methods, and nothing from updatePriority. Because the public methods are final, every caller
 * goes through this choice, and setLocking(true) must run before the first locked call so the lock
 * exists.
 */
package app.queue2;

import android.util.Pair;

import app.pool.PoolTask;
import app.task.Task2;

import java.util.concurrent.locks.ReentrantLock;

public abstract class LockedTaskQueue implements TaskQueue {

    public ReentrantLock lock ;
    public boolean locking ;

    public abstract Pair<String, Task2> pollUnlocked();
    public abstract int countUpToUnlocked(int priority) ;
    public abstract Task2 offerUnlocked(PoolTask task);
    public abstract boolean cancelByKeyUnlocked(String key, boolean allTasks);
    public abstract void updatePriorityUnlocked(String groupName, int priorityOffset) ;
    public abstract Pair<String, Task2> pollUpToUnlocked(int priority);
    public abstract boolean cancelByKeyAndNameUnlocked(String name, String key, boolean allTasks);

    @Override
    public final Pair<String, Task2> poll() {
        if(!locking){
            return pollUnlocked();
        }

        // Left null when pollUnlocked throws, so a failure looks to the caller like an empty
        // queue.
        Pair<String, Task2> result = null;
        try{
            lock.lock();
            result = pollUnlocked();
        }catch (Exception e){
            // ignore
        }finally {
            lock.unlock();
        }

        return result;
    }

    @Override
    public final int countUpTo(int priority) {
        if(!locking){
            return countUpToUnlocked(priority);
        }

        try{
            lock.lock();
            return countUpToUnlocked(priority);
        }catch (Exception e){
            // A count is never negative, so -1 lets callers tell a failed count from an empty one.
            return -1;
        }finally {
            lock.unlock();
        }
    }

    @Override
    public final Task2 offer(PoolTask task) {
        if(!locking){
            return offerUnlocked(task);
        }

        try{
            lock.lock();
            return offerUnlocked(task);
        }catch (Exception e){
            return null;
        }finally {
            lock.unlock();
        }
    }

    @Override
    public final boolean cancelByKey(String key, boolean allTasks) {
        if(!locking){
            return cancelByKeyUnlocked(key, allTasks);
        }

        try{
            lock.lock();
            return cancelByKeyUnlocked(key, allTasks);
        }catch (Exception e){
            // ignore
        }finally {
            lock.unlock();
        }
        return false;
    }

    @Override
    public final void updatePriority(String groupName, int priorityOffset) {
        if(!locking){
            // The unlocked path propagates exceptions; only the locked path below ignores them.
            updatePriorityUnlocked(groupName, priorityOffset);
        }else {
            try {
                lock.lock();
                updatePriorityUnlocked(groupName, priorityOffset);
            }catch (Exception e){
                // ignore
            }finally {
                lock.unlock();
            }
        }
    }

    @Override
    public final Pair<String, Task2> pollUpTo(int priority) {
        if(!locking){
            return pollUpToUnlocked(priority);
        }

        try{
            lock.lock();
            return pollUpToUnlocked(priority);
        }catch (Exception e){
            return null;
        }finally {
            lock.unlock();
        }
    }

    @Override
    public final boolean cancelByKeyAndName(String name, String key, boolean allTasks) {
        if(!locking){
            return cancelByKeyAndNameUnlocked(name, key, allTasks);
        }

        try{
            lock.lock();
            return cancelByKeyAndNameUnlocked(name, key, allTasks);
        }catch (Exception e){
            // ignore
        }finally {
            lock.unlock();
        }

        return false;
    }

    /**
     * Subclasses read this to give the structures they create the same locking mode.
     */
    public boolean isLocking(){
        return this.locking ;
    }

    /**
     * Each true call installs a new lock; false leaves the old lock in place but unused.
     */
    public void setLocking(boolean locking){
        this.locking = locking ;
        if(locking){
            this.lock = new ReentrantLock();
        }
    }
}
