/*
 * Contributes nothing: each call returns a new empty map.
 */
package app.monitor

internal object EmptyInfoProvider : InfoProvider {
    override fun collectInfo(): Map<String, String> = HashMap<String, String>().apply { }
}
