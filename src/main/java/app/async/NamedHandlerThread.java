/*
 * HandlerThread that reports its run to StatsReporter, keyed by the thread's name: a start record
 * and a record of its current OS thread priority before the looper runs, and an end record after
 * super.run() returns.
 */
package app.async;

import android.os.HandlerThread;
import android.os.Process;

import app.log2.StatsReporter;

/**
 * Instrumented HandlerThread with tracing hooks.
 */
public class NamedHandlerThread extends HandlerThread {

    public static HandlerThread createAndStart(String name, int priority) {
        NamedHandlerThread instance = new NamedHandlerThread(name, priority);
        instance.start();
        return instance;
    }

    public NamedHandlerThread(String name, int priority) {
        super(name, priority);
    }

    @Override
    public void run() {
        String thread = Thread.currentThread().getName();
        StatsReporter.recordRequestStart(thread, "");
        StatsReporter.recordRequest(thread, "", "", Process.getThreadPriority(Process.myTid()));
        super.run();
        StatsReporter.recordRequestEnd(thread);
    }
}
