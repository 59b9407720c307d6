/*
 * Runs tasks on three shared single-thread executors and maps each object's hash code to one of
 * them, so tasks for objects with equal hash codes run one after another in submission order. The
 * first runTask for a hash picks an executor by the clock and records it in executorsByHash. Later
 * calls reuse that executor until finish drops the entry.
 */
package com.bralelix.android.aeflash.utils

import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object ExecutorInObject {

    @JvmField
    val executors = ArrayList<ExecutorService>()

    @JvmField
    val executorsByHash = ConcurrentHashMap<Int, ExecutorService>()

    init {
        for (i in 0 until 3) {
            executors += Executors.newSingleThreadScheduledExecutor(SREExecutor.NamedThreadFactory)
        }
    }

    fun finish(obj: Any) {
        val hash = obj.hashCode()
        TaskRunner.post {
            Logger2.log(Logger2.tag, "Any.finish and hashCode is $obj")
        }
        executorsByHash.remove(hash)
    }

    // Picks one of the shared executors based on the current time.
    fun pickExecutor(): ExecutorService {
        val current = System.currentTimeMillis()
        // The index is 0, 1 or 2; for example, 1000 ms gives 1000 % 3 = 1.
        val index = (current % 3).toInt()
        return executors[index]
    }

    // Tasks of objects with the same hash code run on the same executor.
    fun runTask(obj: Any, task: () -> Unit) {
        val hash = obj.hashCode()
        TaskRunner.post {
            Logger2.log(Logger2.tag, "Any.runTask and hashCode is $hash")
        }
        val executor = executorsByHash[hash] ?: pickExecutor().let {
            // If another thread stored an executor first, putIfAbsent returns that one, so both
            // callers share it.
            executorsByHash.putIfAbsent(hash, it) ?: it
        }
        executor.submit(TaskRunnable(task))
    }

    fun runTaskSafe(obj: Any, task: () -> Unit, failure: (Throwable) -> Unit = {}) {
        try {
            runTask(obj, task)
        } catch (throwable: Throwable) {
            failure(throwable)
        }
    }

    fun runTaskSafeWithFinish(
        obj: Any,
        task: () -> Unit,
        failure: (Throwable) -> Unit = {}
    ) {
        runTaskSafe(obj, task, failure)
        // finish runs right after the task is submitted, not after it ends, so the next task for
        // this hash may get a different executor.
        finish(obj)
    }

    private class TaskRunnable(private val task: () -> Unit) : Runnable {
        override fun run() {
            task()
        }
    }
}
