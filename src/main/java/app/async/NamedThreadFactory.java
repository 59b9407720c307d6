/*
 * Builds BaseThreads inside a thread group hung under the topmost group, names them from a prefix
 * plus a counter, and has each set a fixed OS priority when it begins running. Each run is
 * bracketed by StatsReporter start, flush and end records under the thread's name and the factory
 * prefix.
 */
package app.async;

import android.os.Process;

import androidx.annotation.NonNull;

import app.log2.StatsReporter;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Instrumented ThreadFactory with tracing hooks.
 */
public class NamedThreadFactory implements ThreadFactory {

    public static final ThreadGroup rootGroup;

    public int priority = 0;

    public final AtomicInteger threadNumber = new AtomicInteger(1);

    public String prefix;

    public ThreadGroup group;

    static {
        // Climbs to the topmost group so rootGroup hangs directly under it, not under the group of
        // whichever thread loaded this class.
        ThreadGroup tmp = Thread.currentThread().getThreadGroup();

        while (tmp.getParent() != null) {
            tmp = tmp.getParent();
        }

        rootGroup = new ThreadGroup(tmp, "");
        rootGroup.setMaxPriority(Thread.MAX_PRIORITY);
    }

    public NamedThreadFactory(String prefix) {
        // Process.THREAD_PRIORITY_URGENT_DISPLAY is an Android nice value, where lower means more
        // urgent, not a Java 1 to 10 priority.
        this(prefix, Process.THREAD_PRIORITY_URGENT_DISPLAY);
    }

    public NamedThreadFactory(String prefix, int priority) {
        this(prefix, priority, Thread.MAX_PRIORITY);
    }

    public NamedThreadFactory(String prefix, int priority, int maxPriority) {
        this.prefix = prefix;
        this.priority = priority;

        // A cap below Thread.MAX_PRIORITY gets a child group with that Java maximum; otherwise
        // threads share rootGroup.
        if (maxPriority < Thread.MAX_PRIORITY) {
            group = new ThreadGroup(rootGroup, "serverName");
            group.setMaxPriority(maxPriority);
        } else {
            group = rootGroup;
        }

        StatsReporter.recordHit("WorkFactory");
    }

    /**
     * Create a Thread instance
     * @param target Runnable to run
     * @return BaseThread instance
     */
    @Override
    public Thread newThread(@NonNull Runnable target) {
        StatsReporter.recordHit("Thread");

        // The counter starts at 1: prefix "io" yields "io# t1", then "io# t2", across all threads
        // of this factory.
        return new BaseThread(group, target, prefix + "# t" + threadNumber.getAndIncrement()) {
          @Override
          public void run() {
            String thread = Thread.currentThread().getName();

            StatsReporter.recordRequestStart(thread, getPrefix(NamedThreadFactory.this));
            StatsReporter.recordStart("pool thread run");

            // Must run on the new thread, since Process.setThreadPriority(int) changes the calling
            // thread.
            Process.setThreadPriority(NamedThreadFactory.getPriority(NamedThreadFactory.this));

            super.run();

            StatsReporter.flushCounters();
            StatsReporter.recordRequestEnd(Thread.currentThread().getName());
          }
        };
    }

    public static String getPrefix(NamedThreadFactory factory) {
        return factory.prefix;
    }

    public static int getPriority(NamedThreadFactory factory) {
        return factory.priority;
    }
}
