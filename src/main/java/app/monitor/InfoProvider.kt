/*
 * Contract for sources returning string key-value pairs when asked.
 */
package app.monitor

interface InfoProvider {
    fun collectInfo(): Map<String, String>
}
