/*
 * Wraps the add and remove operations of TaskCollection so a subclass writes only the unlocked
 * variants. Each public method calls its unlocked counterpart directly when locking is off. When
 * locking is on, it runs that call between lock() and unlock() of one shared ReentrantLock. On the
 * locked path any exception from the subclass is swallowed and false is returned.
 */
package app.queue2;

import app.task.SubmitTask;

import java.util.concurrent.locks.ReentrantLock;

public abstract class LockedTaskCollection implements TaskCollection{

    /**
     * Created by setLocking(true) and shared by all four operations, so adds and removes never
     * overlap while locking is on.
     */
    public ReentrantLock lock ;
    public boolean locking ;
    public abstract boolean removeUnlocked(SubmitTask task);
    public abstract boolean removeByGroupAndNameUnlocked(String name, String key, boolean allTasks);
    public abstract boolean removeByGroupUnlocked(String key, boolean allTasks);
    public abstract boolean addUnlocked(SubmitTask task);


    @Override
    public boolean remove(SubmitTask task) {
        // On this path exceptions from the subclass reach the caller instead of becoming false.
        if(!locking){
            return removeUnlocked(task);
        }

        try{
            lock.lock();
            return removeUnlocked(task);
        }catch (Exception e){
            // ignore
        }finally {
            lock.unlock();
        }

        return false;
    }

    @Override
    public boolean removeByGroupAndName(String name, String key, boolean allTasks) {
        if(!locking){
            return removeByGroupAndNameUnlocked(name, key, allTasks);
        }

        try{
            lock.lock();
            return removeByGroupAndNameUnlocked(name, key, allTasks);
        }catch (Exception e){
            // ignore
        }finally {
            lock.unlock();
        }

        return false;
    }

    @Override
    public boolean removeByGroup(String key, boolean allTasks) {
        if(!locking){
            return removeByGroupUnlocked(key, allTasks);
        }

        try{
            lock.lock();
            return removeByGroupUnlocked(key, allTasks);
        }catch (Exception e){
            // ignore
        }finally {
            lock.unlock();
        }

        return false;
    }

    @Override
    public boolean add(SubmitTask task) {
        if(!locking){
            return addUnlocked(task);
        }

        try{
            lock.lock();
            return addUnlocked(task);
        }catch (Exception e){
            // ignore
        }finally {
            lock.unlock();
        }

        return false;
    }

    /**
     * The lock exists only after a call with true, so that call has to come before any locked
     * operation; each true call makes a fresh lock, and false keeps the old one but stops using
     * it.
     */
    public void setLocking(boolean locking){
        this.locking = locking;
        if(locking){
            this.lock = new ReentrantLock();
        }
    }
}
