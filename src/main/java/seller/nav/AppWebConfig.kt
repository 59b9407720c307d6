/*
 * Reads the "app-web-open" switch from the "product_web" Orange namespace as a boolean, treating a
 * missing or empty value as off.
 */
package seller.nav

import android.text.TextUtils
import com.taobao.orange.OrangeConfig
import kotlin.jvm.JvmStatic

object AppWebConfig {

    @JvmStatic
    fun isAppWebOpen(): Boolean {

        val result = OrangeConfig.getInstance().getConfig("product_web", "app-web-open", null)

        if (TextUtils.isEmpty(result)) {
            return false
        }

        return try {
            // toBoolean is true only for "true" in any letter case, so "yes" or "1" gives false.
            result.toBoolean()
        } catch (e: Exception) {
            return false
        }
    }
}
