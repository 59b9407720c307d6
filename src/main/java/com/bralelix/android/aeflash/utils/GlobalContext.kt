package com.bralelix.android.aeflash.utils

import android.os.Build
import android.os.SystemClock

/**
 * The stability module's clock (uptime, in milliseconds) and the device build it runs on.
 */
object GlobalContext {
    fun currentUptime(): Long = SystemClock.uptimeMillis()

    fun elapsedSince(start: Long): Long = SystemClock.uptimeMillis() - start

    /** Runs the block and gives its result with the time it took. */
    fun <T> measure(block: () -> T): Pair<T, Long> {
        val start = SystemClock.uptimeMillis()
        val result = block()
        return Pair(result, SystemClock.uptimeMillis() - start)
    }

    fun buildInfo(): String =
        "${Build.MANUFACTURER} ${Build.MODEL}, Android ${Build.VERSION.RELEASE} (${Build.VERSION.SDK_INT})"
}
