/*
 * Runs a computation off the main thread for each value this Observer receives and hands the
 * result back on the main thread. onChanged bumps a version counter and submits postResult to the
 * work executor. postResult calls compute there, then posts deliverIfLatest to a main-looper
 * Handler, which calls deliver only if no newer value has arrived meanwhile. Instances built
 * without an executor all share one two-thread pool held in the companion object.
 */
package app.event.consume

import android.os.Handler
import android.os.Looper
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import androidx.lifecycle.Observer
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * 自动切换线程的Observer，直接在MainThread中收配，在WorkerThread中work,
 * 然后在deliver中继续收配结果
 */
abstract class ExecutorObserver<X : Any?, T : Any?>(executor: Executor?) : Observer<X> {
    private val workExecutor: Executor
    private val deliveryExecutor: Executor
    /**
     * Incremented by onChanged and read by deliverIfLatest. Both run on the main thread, because
     * LiveData calls observers there and delivery goes through the main Handler.
     */
    private var version: Int

    init {
        deliveryExecutor = mainThreadExecutor
        version = 0
        workExecutor = executor ?: orCreateExecutor
    }

    override fun onChanged(x: X) {
        // Each value is tagged with its own version. If A gets 1 and B gets 2 before A's compute
        // finishes, A's result is later dropped.
        val currVersion = ++version//版本控制
        workExecutor.execute { postResult(currVersion, x) }
    }

    @WorkerThread
    protected abstract fun compute(source: X): T

    @MainThread
    protected abstract fun deliver(value: T)

    private fun postResult(currVersion: Int, xx: X) {
        val tt = compute(xx)
        // compute runs on the worker thread, and only the delivery hops back to the main thread.
        deliveryExecutor.execute { deliverIfLatest(currVersion, tt) }
    }

    private fun deliverIfLatest(currVersion: Int, tt: T) {
        // Discards results of superseded inputs, so deliver only ever sees the newest value's
        // result, even if computations finish out of order.
        if (currVersion == version) {
            deliver(tt)
        }
    }

    /**
     * Adapts a Handler on the main Looper to Executor, so each command runs later on the main
     * thread.
     */
    private class MainThreadExecutor : Executor {
        private val handler: Handler
        override fun execute(command: Runnable) {
            handler.post(command)
        }

        init {
            handler = Handler(Looper.getMainLooper())
        }
    }

    companion object {
        private var defaultExecutor: Executor? = null

        private val lock = Any()
        private val mainThreadExecutor: Executor = MainThreadExecutor()

        // Shared worker pool, created on first use
        private val orCreateExecutor: Executor
            get() = synchronized(lock) {
                // The lock makes concurrent first uses from different threads still create and
                // share a single pool.
                var temp: Executor? = defaultExecutor
                if (temp == null) {
                    temp = Executors.newFixedThreadPool(2)
                    defaultExecutor = temp
                }
                temp
            }
    }
}
