/*
 * Runs tasks on one shared single-thread scheduler, so submitted and delayed tasks execute one at
 * a time on the same thread. The safe variants send a task's Throwable to a failure callback.
 * runTaskSafe does this on the caller's thread, and SafeSubmitTask uses it on the scheduler
 * thread. NamedThreadFactory builds the non-daemon, normal-priority threads for this scheduler and
 * for ExecutorInObject.
 */
package com.bralelix.android.aeflash.utils

import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

object SREExecutor {

    @JvmField
    val scheduler = Executors.newSingleThreadScheduledExecutor(NamedThreadFactory)

    fun execute(task: () -> Unit) {
        scheduler.submit(SubmitTask(task))
    }

    fun postTaskSafe(
        task: () -> Unit,
        failure: (Throwable) -> Unit = {}
    ) {
        scheduler.submit(SafeSubmitTask(task, failure))
    }

    /** Runs the task on the scheduler thread; what it throws is dropped. */
    fun executeSafe(task: () -> Unit) {
        postTaskSafe(task)
    }

    /** Runs the task on the scheduler thread; what it throws goes to failure. */
    fun executeSafe(task: () -> Unit, failure: (Throwable) -> Unit) {
        postTaskSafe(task, failure)
    }

    fun runTaskSafe(task: () -> Unit, failure: (Throwable) -> Unit = {}) {
        try {
            task()
        } catch (throwable: Throwable) {
            failure(throwable)
        }
    }

    fun schedule(task: () -> Unit, delayInMs: Long) {
        scheduler.schedule(DelayedTask(task), delayInMs, TimeUnit.MILLISECONDS)
    }

    /**
     * Catches only errors thrown while scheduling. The delayed task runs as a plain DelayedTask,
     * so anything it throws never reaches failure.
     */
    fun scheduleSafe(
        task: () -> Unit,
        delayInMs: Long,
        failure: (Throwable) -> Unit = {}
    ) {
        try {
            schedule(task, delayInMs)
        } catch (throwable: Throwable) {
            failure(throwable)
        }
    }

    private class SubmitTask(private val task: () -> Unit) : Runnable {
        override fun run() {
            task()
        }
    }

    private class SafeSubmitTask(
        private val task: () -> Unit,
        private val failure: (Throwable) -> Unit
    ) : Runnable {
        override fun run() {
            SREExecutor.runTaskSafe(task, failure)
        }
    }

    private class DelayedTask(private val task: () -> Unit) : Runnable {
        override fun run() {
            task()
        }
    }

    object NamedThreadFactory : ThreadFactory {
        @JvmField
        val poolNumber = AtomicInteger(1)
        @JvmField
        val group: ThreadGroup
        @JvmField
        val threadNumber = AtomicInteger(1)
        @JvmField
        val namePrefix: String

        /**
         * Init runs once, so poolNumber yields 1 and every thread name starts with SRE-1-Thread. A
         * counter shared by all executors using this factory follows it, for example
         * SRE-1-Thread1, SRE-1-Thread2.
         */
        init {
            val s = System.getSecurityManager()
            group = if (s != null) s.threadGroup else Thread.currentThread().threadGroup
            namePrefix = "SRE-" +
                    poolNumber.getAndIncrement() +
                    "-Thread"
        }

        override fun newThread(r: Runnable): Thread {
            val t = Thread(
                group,
                r,
                namePrefix + threadNumber.getAndIncrement(),
                0L
            )
            // Threads are kept non-daemon, so they keep the JVM running, and they get normal
            // priority whatever the creating thread had.
            if (t.isDaemon()) t.setDaemon(false)
            if (t.getPriority() != Thread.NORM_PRIORITY) t.setPriority(Thread.NORM_PRIORITY)
            return t
        }
    }
}
