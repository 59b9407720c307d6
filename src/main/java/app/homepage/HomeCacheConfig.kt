/*
 * Reads the home data cache time from Orange config and falls back to the caller's default.
 */
package app.homepage

import android.text.TextUtils
import com.taobao.orange.OrangeConfig

object HomeCacheConfig {
    @JvmStatic
    fun getHomeDataCacheTime(defaultTime: Long): Long {
        val configValue = OrangeConfig.getInstance().getConfig(
            "home", "home-data-cache-time", null
        )
        if (TextUtils.isEmpty(configValue)) {
            return defaultTime
        }
        // Values that are not whole numbers, such as "1.5", make toLong throw, and defaultTime is
        // returned instead.
        return try {
            configValue!!.toLong()
        } catch (e: Exception) {
            defaultTime
        }
    }
}
