package db

/** The UI error chain's listener when the app gives none. */
class DefaultUiErrorListener : DefaultErrorListener()
