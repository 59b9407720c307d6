/*
 * Creates threads named prefix-1, prefix-2 and so on, all at the configured priority.
 */
package app.thread

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

class NamedThreadFactory @JvmOverloads constructor(
    private val prefix: String,
    private val priority: Int = Thread.NORM_PRIORITY
) : ThreadFactory {
    /**
     * Incremented before use, so numbering starts at 1 and stays unique across threads.
     */
    private val threadCounter = AtomicInteger(0)

    override fun newThread(r: Runnable): Thread {
        val thread = Thread(r)
        thread.priority = priority
        thread.name = "$prefix-${threadCounter.incrementAndGet()}"
        return thread
    }
}
