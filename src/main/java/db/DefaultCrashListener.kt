package db

/** The crash chain's listener when the app gives none. */
class DefaultCrashListener : DefaultErrorListener()
