package com.bralelix.android.aeflash.utils

import android.util.Log

/**
 * The stability module's log, under the "SREFlash" tag unless a caller names another. Debug lines
 * are written only once debug mode is on (AESreFlash.init); the others always are.
 */
object Logger2 {
    private const val TAG = "SREFlash"

    @Volatile
    private var debugEnabled = false

    @JvmField
    val instance: Logger2 = this

    @JvmField
    val logger: Logger2 = this

    val tag: String
        get() = TAG

    @JvmStatic
    fun getInstance(): Logger2 = this

    fun tag(): String = TAG

    fun defaultTag(): String = TAG

    fun setDebugEnabled(enabled: Boolean) {
        debugEnabled = enabled
    }

    @JvmOverloads
    fun log(tag: String?, message: String?, e: Throwable? = null) {
        if (debugEnabled) {
            Log.d(tag ?: TAG, message ?: "", e)
        }
    }

    fun d(tag: String?, message: String?) = log(tag, message)

    fun debug(tag: String?, message: String?) = log(tag, message)

    fun i(tag: String?, message: String?) {
        Log.i(tag ?: TAG, message ?: "")
    }

    fun info(tag: String?, message: String?) = i(tag, message)

    fun logMessage(tag: String?, message: String?) = i(tag, message)

    @JvmOverloads
    fun e(tag: String?, message: String?, e: Throwable? = null) {
        Log.e(tag ?: TAG, message ?: "", e)
    }

    @JvmOverloads
    fun error(tag: String?, message: String?, e: Throwable? = null) = e(tag, message, e)

    fun logError(tag: String?, message: String?, e: Throwable?) = e(tag, message, e)

    fun warn(tag: String?, message: String?, e: Throwable?) {
        Log.w(tag ?: TAG, message ?: "", e)
    }

    /** Writes a throwable that a caller only wants on record. */
    fun logThrowable(e: Throwable?) {
        Log.e(TAG, "", e)
    }
}
