package app.monitor

/**
 * Each shown implementation returns a new map of string entries per call.
 */
internal interface InfoProvider {
    fun collectInfo(): Map<String, String>
}
