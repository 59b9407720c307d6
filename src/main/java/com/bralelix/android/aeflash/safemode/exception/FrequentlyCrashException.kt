package com.bralelix.android.aeflash.safemode.exception

/**
 * Thrown while the app starts when it crashed too often at start (or runs on a device it does not
 * support): the application then opens the safe-mode screen instead of its pages.
 */
class FrequentlyCrashException(message: String) : RuntimeException(message)
