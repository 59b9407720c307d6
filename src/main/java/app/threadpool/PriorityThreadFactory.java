/*
 * Creates numbered pool threads that set their own Android scheduling priority before running
 * their work.
 */
package app.threadpool;

import android.os.Process;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class PriorityThreadFactory implements ThreadFactory {

    public final String namePrefix;
    public final int priority;
    public final AtomicInteger threadCounter = new AtomicInteger();

    public PriorityThreadFactory(String prefix, int priority) {
        namePrefix = prefix;
        this.priority = priority;
    }

    @Override
    public Thread newThread(Runnable r) {
        // Names count up from 0, so prefix "pool" gives "pool-0", then "pool-1".
        return new Thread(r, namePrefix + "-" + threadCounter.getAndIncrement()) {
            @Override
            public void run() {
                // Set inside run because Process.setThreadPriority applies to the calling thread,
                // which here is the new thread.
                Process.setThreadPriority(priority);
                super.run();
            }
        };
    }
}
