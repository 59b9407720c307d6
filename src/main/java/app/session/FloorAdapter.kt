package app.session

import android.webkit.CookieManager
import com.alibaba.fastjson.JSON
import com.bralelix.service.utils.Logger2

/**
 * Puts the session's cookies into the web views' cookie store. Each entry is the JSON that the
 * cookie request answers: an array of cookie objects with domain, name and value.
 */
object FloorAdapter {
    fun writeCookies(cookies: List<String>) {
        val cookieManager = CookieManager.getInstance()
        for (json in cookies) {
            val items = try {
                JSON.parseArray(json)
            } catch (e: Exception) {
                Logger2.error("FloorAdapter", "writeCookies: not a cookie list: $e")
                continue
            }
            for (i in 0 until items.size) {
                val item = items.getJSONObject(i) ?: continue
                val domain = item.getString("domain") ?: continue
                val name = item.getString("name") ?: continue
                cookieManager.setCookie(domain, "$name=${item.getString("value") ?: ""}; Domain=$domain; Path=/")
            }
        }
        cookieManager.flush()
    }
}
