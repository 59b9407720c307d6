/*
 * Times a block with the uptime clock, which stops during deep sleep, and formats the current
 * wall-clock time using the pattern below.
 */
package com.bralelix.android.aeflash.utils

import android.os.SystemClock
import java.text.SimpleDateFormat
import java.util.Date

object ElapsedTimer {
    fun <T> measure(function: () -> T): Pair<T, Long> {
        val start = currentUptime()
        val obj = function.invoke()
        // The time is taken after the block returns, so a block that throws gives no timing at
        // all.
        val elapsed = elapsedSince(start)
        return Pair(obj, elapsed)
    }

    fun formatCurrentTime(): String {
        val simpleDateFormat = SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss")
        return simpleDateFormat.format(Date(System.currentTimeMillis()))
    }

    fun elapsedSince(startTime:Long): Long{
        return currentUptime() - startTime
    }

    fun currentUptime(): Long{
        return SystemClock.uptimeMillis()
    }
}
