/*
 * Reports whether chat refresh by callback is on. The remote value defaults to "true", and any
 * value other than exactly "true" turns it off.
 */
package app.chat

import kotlin.jvm.JvmStatic

object ChatRefreshConfig {
    @JvmStatic
    fun isRefreshByCallbackEnabled(): Boolean {
        val switchValue = "true" == ConfigCache.getInstance().resolve(
            "im_chat_enable_refresh_by_callback",
            "true",
            "im_chat_config",
            "enable_refresh_by_callback"
        )

        return switchValue
    }
}
