/*
 * Opens a URL either inside a fixed in-app web page or through the normal Nav route, depending on
 * a product-web switch. In debug builds a local debug preference can force the choice. Otherwise
 * the Orange config decides. A null URL opens nothing.
 */
package seller.nav

import android.content.Context
import android.net.Uri
import appconfig.AppConfigHolder
import app.preference.PreferenceManager2
import com.bralelix.service.nav.Nav
import kotlin.jvm.JvmStatic

object WebNavigator {

    @JvmStatic
    fun openUrl(context: Context, url: String?) {

        if (url == null) {
            return
        }

        if (isProductWebEnabled()) {
            // The target URL is not opened directly; it is passed as the "url" parameter to this
            // fixed https page.
            val uriBuilder = Uri.Builder().scheme("https")
                .authority("m.storefront.example")
                .path("/app/web.html")

            Nav.from(context)
                .withParam("url", url)
                .withParam("_skip_outside_activity", "true")
                .openUri(uriBuilder.build())
        } else {
            Nav.from(context).openUrl(url)
        }

    }


    fun isProductWebEnabled(): Boolean {

        val configHolder = AppConfigHolder.getInstance()

        val config = configHolder?.config

        if (configHolder != null && config != null && config.isDebug) {
            val option =
                PreferenceManager2.getInstance("DebugSetting").getInt("key_buyer_product_detail", 0)

            // Debug option 0 defers to the remote config, 2 forces the web page on, and any other
            // positive value forces it off; for example, 1 gives false.
            return if (option > 0) {
                option == 2
            } else {
                AppWebConfig.isAppWebOpen()
            }
        }

        return AppWebConfig.isAppWebOpen()
    }
}
