/*
 * Always reports the UserLogInfo key with an empty value.
 */
package app.monitor

internal object UserLogInfoProvider : InfoProvider {
    override fun collectInfo(): Map<String, String> = HashMap<String, String>().apply {
        this["UserLogInfo"] = ""
    }
}
