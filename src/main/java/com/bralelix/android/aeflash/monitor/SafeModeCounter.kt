/*
 * Keeps two crash counters in the "safemode" SharedPreferences file: crash_count, read by getCode,
 * and startup_crash_count, read by getStatus. stop and resume each add one to their counter and
 * then call suspendRecording. suspendRecording stores a timestamp and turns counting off for
 * resetDelayMs on the main looper, so calls inside that window add nothing. pause and start each
 * zero one counter, and reset zeros both.
 */
package com.bralelix.android.aeflash.monitor

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import androidx.core.content.edit
import abtest.task.Controller
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.atomic.AtomicBoolean

class SafeModeCounter(ctx: Context) : Controller {
    private val prefs: SharedPreferences? = ctx.getSharedPreferences("safemode", Context.MODE_PRIVATE)
    private val recordEnabled = AtomicBoolean(true)
    private val resetDelayMs = 1000L
    private val handler = Handler(Looper.getMainLooper())
    override fun getCode(): Int {
        // Returns -1 when prefs is null, which sets missing storage apart from a count of zero.
        return prefs?.getInt("crash_count", 0) ?: -1
    }

    override fun getStatus(): Int {
        return prefs?.getInt("startup_crash_count", 0) ?: -1
    }

    override fun stop() {
        // If stop is called twice within 1000 ms, the first call raises the count from 0 to 1 and
        // the second skips the increment, though it still rewrites crash_time.
        if (recordEnabled.get()) {
            val current = getCode()
            prefs!!.edit {
                putInt("crash_count", current + 1)
            }
        }
        suspendRecording()
    }

    override fun pause() {
        prefs?.edit {
            putInt("crash_count", 0)
        }
    }

    override fun start() {
        prefs?.edit {
            putInt("startup_crash_count", 0)
        }
    }

    override fun resume() {
        if (recordEnabled.get()) {
            val current = getStatus()
            prefs!!.edit {
                putInt("startup_crash_count", current + 1)
            }
        }
        suspendRecording()
    }

    /** Clears both counters, when the user leaves safe mode. */
    fun reset() {
        prefs?.edit {
            putInt("crash_count", 0)
            putInt("startup_crash_count", 0)
        }
    }

    // Records the crash time and ignores further counting for a short while
    fun suspendRecording() {
        // Builds a new formatter on each call, using the default locale and time zone.
        val currentTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
        prefs!!.edit {
            putString("crash_time", currentTime)
        }
        recordEnabled.set(false)
        // Earlier posted runnables are not removed, so each one still sets the flag back to true
        // at its own time.
        handler.postDelayed({ recordEnabled.set(true) }, resetDelayMs)
    }
}
