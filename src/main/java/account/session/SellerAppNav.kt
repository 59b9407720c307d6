/*
 * Builds a page URI flagged for immersive mode with navigation disabled by appending two query
 * parameters, and opens a fixed page with that URI through Nav.
 */
package account.session

import android.content.Context
import android.net.Uri
import com.bralelix.service.nav.Nav

object SellerAppNav {
    @JvmStatic
    fun buildYodaUri(url: String): Uri {
        return Uri.parse(url).buildUpon()
            .appendQueryParameter("_immersiveMode", "true")
            .appendQueryParameter("disableNav", "true")
            .build()
    }

    @JvmStatic
    fun openYoda(context: Context) {
        Nav.from(context).toUri(buildYodaUri("https://m.marketplace.example/p/seller-app-yoda/index.html"))
    }
}
