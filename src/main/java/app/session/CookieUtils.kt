/*
 * Handles WebView cookies: one call wipes them, and the other hands a single cookie string to
 * FloorAdapter for writing.
 */
package app.session

import android.content.Context
import android.text.TextUtils
import android.webkit.CookieManager
import com.bralelix.service.utils.Logger2

object CookieUtils {

    fun clearCookies(context: Context?, domain: String?) {
        if (context != null) {
            try {
                // Removes every WebView cookie with no completion callback; an exception is only
                // printed.
                CookieManager.getInstance().removeAllCookies(null)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun writeCookies(jsonString: String?) {
        Logger2.debug("CookieUtils", "writeCookies cookie length: ${jsonString?.length ?: 0}")
        if (TextUtils.isEmpty(jsonString)) return
        val cookies = ArrayList<String>()
        cookies.add(jsonString!!)
        FloorAdapter.writeCookies(cookies)
    }
}
