/*
 * Expires tasks when their nanoTime deadline arrives. Callers add and remove tasks from any
 * thread, and every access to the deadline-sorted pending list happens under one ReentrantLock.
 * The first add starts a single background thread that sleeps on a Condition for nextWaitNanos and
 * then runs checkTimeouts, which pops each task due within MAX_WAIT_NANOS, calls onTimeOut and
 * then release on it, and sets the next sleep from the earliest remaining deadline. add signals
 * the sleeping thread only when a new task falls well before the recorded head deadline.
 */
package timeout;

import android.os.Process;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.SortedList;

import app.log2.StatsReporter;
import util.NumberUtils;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class TimeOutChecker {
    /**
     * Deadline recorded by the last insert that asked for a wake; insertItem measures new
     * deadlines against it.
     */
    private long headTime;
    private AtomicBoolean running = new AtomicBoolean(false);
    /**
     * 100 ms in nanoseconds: tasks due within this window of now expire together, and a new task
     * wakes the checker only if it is due more than this much before headTime.
     */
    private static final long MAX_WAIT_NANOS = 100 * 1000 * 1000;
    private ReentrantLock lock;
    private Condition wakeCondition;
    /**
     * Next sleep of the checker thread; Long.MAX_VALUE means until signalled, and zero or less
     * means check at once.
     */
    private volatile long nextWaitNanos = Long.MAX_VALUE;
    private SortedList<TimeoutTask> pending;

    public TimeOutChecker() {
        lock = new ReentrantLock();
        wakeCondition = lock.newCondition();
        pending = new SortedList<>(TimeoutTask.class, new SortedList.BatchedCallback<>(new PendingCallback(this)), 20);
        StatsReporter.recordHit(getClass().getSimpleName());
    }

    public void add(TimeoutTask task) {
        if (task == null) {
            return;
        }
        StatsReporter.recordStart("TimeOutChecker--addObj");
        try {
            lock.lock();
            boolean needWake = insertItem(task);
            if (running.get()) {
                if (needWake) {
                    nextWaitNanos = computeWaitNanos();
                    wakeChecker();
                }
            } else {
                nextWaitNanos = computeWaitNanos();
                // compareAndSet in startThread allows only one thread even if adds race;
                // nextWaitNanos is set first so the thread's first sleep uses it.
                startThread();
            }
        } catch (Exception e) {
        } finally {
            lock.unlock();
        }
        StatsReporter.flushCounters();
    }

    private int compareItems(TimeoutTask task1, TimeoutTask task2) {
        long time1 = task1 == null ? 0 : task1.getDeadlineNanos();
        long time2 = task2 == null ? 0 : task2.getDeadlineNanos();
        if (time1 == time2) {
            return 0;
        } else {
            return time1 < time2 ? -1 : 1;
        }
    }

    private boolean insertItem(@NonNull TimeoutTask task) {
        long deadline = task.getDeadlineNanos();
        pending.add(task);
        // Example with headTime 1,000 ms: a deadline of 850 ms is below 900 and returns true; 950
        // ms returns false and waits for the checker's next wake.
        if (pending.size() == 1) {
            headTime = deadline;
            return true;
        } else if (deadline < headTime - MAX_WAIT_NANOS) {
            headTime = deadline;
            return true;
        } else {
            return false;
        }
    }

    private void checkTimeouts() {
        try {
            StatsReporter.recordStart("TimeOutChecker--doCheck");
            lock.lock();
            if (pending.size() == 0) {
                nextWaitNanos = Long.MAX_VALUE;
                StatsReporter.flushCounters();
                return;
            }
            int size = pending.size();
            long now = System.nanoTime();

            // Runs at most once per task and always reads the earliest deadline at index 0.
            for (int i = size - 1; i >= 0 && pending.size() > 0; --i) {
                TimeoutTask item = pending.get(0);
                if (item == null) {
                    pending.removeItemAt(0);
                    continue;
                }
                // Anything due within the next 100 ms is expired now rather than waiting for
                // another wake; now is refreshed because onTimeOut takes time.
                if (now + MAX_WAIT_NANOS >= item.getDeadlineNanos()) {
                    pending.removeItemAt(0);
                    // onTimeOut runs with the lock held; since the lock is reentrant, the callback
                    // may call add or remove, while other threads wait until it returns.
                    expire(item);
                    now = System.nanoTime();
                } else {
                    nextWaitNanos = item.getDeadlineNanos() - now;
                    return;
                }
            }
        } catch (Exception e) {
        } finally {
            lock.unlock();
            StatsReporter.flushCounters();
        }
    }

    private void expire(TimeoutTask task) {
        if (task == null) {
            return;
        }
        StatsReporter.recordStart("TimeOutChecker--doTimeOut");
        // Called before release resets the task, so the callback still sees the task's state.
        task.onTimeOut();
        task.release();
        StatsReporter.flushCounters();
    }

    private long computeWaitNanos() {
        if (pending.size() == 0) {
            return Long.MAX_VALUE;
        } else {
            TimeoutTask last = pending.get(0);
            long destTime = last == null ? Long.MAX_VALUE : last.getDeadlineNanos() - System.nanoTime();
            // A head already past due yields 100 ms instead of a negative wait: a deadline 30 ms
            // ago gives 100,000,000.
            return destTime < 0 ? MAX_WAIT_NANOS : destTime;
        }
    }

    public void remove(long objId) {
        if (objId < 0) {
            return;
        }
        StatsReporter.recordStart("TimeOutChecker--removeObj");
        try {
            lock.lock();
            int count = pending.size();
            // Matches by timestamp, not deadline, and removes only the first match; the checker is
            // not signalled, so a wake for a removed head just computes the next wait.
            for (int i = 0; i < count; i++) {
                TimeoutTask item = pending.get(i);
                if (item.getTimestamp() == objId) {
                    pending.removeItemAt(i);
                    item.release();
                    break;
                }
            }
        } catch (Exception e) {
        } finally {
            lock.unlock();
        }
        StatsReporter.flushCounters();
    }

    private void startThread() {
        StatsReporter.recordStart("TimeOutChecker--start");
        if (running.compareAndSet(false, true)) {
            new Thread("Time out checker") {
                @Override
                public void run() {
                    String threadName = Thread.currentThread().getName();
                    StatsReporter.recordRequestStart(threadName, "");
                    StatsReporter.recordRequest(threadName, "", "", Process.getThreadPriority(Process.myTid()));
                    Process.setThreadPriority(NumberUtils.toThreadPriority(20));
                    while (running.get()) {
                        // A signal from wakeChecker ends awaitNanos early; checkTimeouts expires
                        // only due tasks, so an early wake merely recomputes the wait.
                        if (nextWaitNanos > 0) {
                            try {
                                lock.lock();
                                wakeCondition.awaitNanos(nextWaitNanos);
                            } catch (Exception e) {
                            } finally {
                                lock.unlock();
                            }
                        }
                        TimeOutChecker.this.checkTimeouts();
                    }
                    StatsReporter.recordRequestEnd(threadName);
                }
            }.start();
        }
        StatsReporter.flushCounters();
    }

    private void wakeChecker() {
        try {
            StatsReporter.recordStart("TimeOutChecker--wake");
            lock.lock();
            // signal requires the lock to be held; add already holds it, and reentrancy lets this
            // nested lock succeed.
            wakeCondition.signal();
        } catch (Exception e) {
        } finally {
            lock.unlock();
            StatsReporter.flushCounters();
        }
    }

    private static class PendingCallback extends SortedList.Callback<TimeoutTask> {
        TimeOutChecker owner;

        public PendingCallback(TimeOutChecker mManager) {
            owner = mManager;
        }

        @Override
        public void onChanged(int position, int count) {
            //NO OP
        }

        @Override
        public void onMoved(int fromPosition, int toPosition) {
            //NO OP
        }

        @Override
        public void onInserted(int position, int count) {
            //NO OP
        }

        @Override
        public void onRemoved(int position, int count) {
            //NO OP
        }

        @Override
        public int compare(TimeoutTask o1, TimeoutTask o2) {
            return owner.compareItems(o1, o2);
        }

        @Override
        public boolean areItemsTheSame(TimeoutTask item1, TimeoutTask item2) {
            //same item, just compare them
            return item1.getTimestamp() == item2.getTimestamp();
        }

        @Override
        public boolean areContentsTheSame(TimeoutTask oldItem, TimeoutTask newItem) {
            return oldItem.getTimestamp() == newItem.getTimestamp() &&
                    oldItem.getDeadlineNanos() == newItem.getDeadlineNanos();
        }
    }
}
