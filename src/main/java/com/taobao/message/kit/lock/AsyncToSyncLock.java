package com.taobao.message.kit.lock;

import java.util.concurrent.TimeUnit;

/**
 * Lets a thread wait for work that another thread finishes: tryWait blocks until tryNotify is
 * called (or the timeout passes); a notify that comes first makes the next wait return at once.
 */
public class AsyncToSyncLock {

    private final Object lock = new Object();

    private boolean notified;

    public void tryWait() {
        tryWait(0);
    }

    /**
     * Waits at most the given number of seconds; 0 waits until notified.
     */
    public void tryWait(long seconds) {
        long deadline = seconds > 0 ? System.nanoTime() + TimeUnit.SECONDS.toNanos(seconds) : 0;
        synchronized (lock) {
            while (!notified) {
                try {
                    if (deadline == 0) {
                        lock.wait();
                    } else {
                        long left = TimeUnit.NANOSECONDS.toMillis(deadline - System.nanoTime());
                        if (left <= 0) {
                            break;
                        }
                        lock.wait(left);
                    }
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
            notified = false;
        }
    }

    public void tryNotify() {
        synchronized (lock) {
            notified = true;
            lock.notifyAll();
        }
    }
}
