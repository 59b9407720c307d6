/*
 * Thread created at normal Java priority that stores its kernel thread id in tid once run starts
 * and, while StatsReporter.enabled is set, wraps the target's work in a systrace section.
 */
package app.async;

import android.os.Process;
import android.os.Trace;

import app.log2.StatsReporter;

/**
 * Instrumented Thread with tracing hooks.
 */
public class BaseThread extends Thread {

    public int tid = 0;

    public BaseThread(ThreadGroup group, Runnable target, String name) {
        super(group, target, name);
        setPriority(Thread.NORM_PRIORITY);
    }

    @Override
    public void run() {
        tid = Process.myTid();

        if (StatsReporter.enabled) {
            Trace.beginSection("BaseThread");
        }

        super.run();

        if (StatsReporter.enabled) {
            Trace.endSection();
        }
    }
}
