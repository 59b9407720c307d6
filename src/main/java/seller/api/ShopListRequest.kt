/*
 * Creates a POST request for the seller shop list that needs a session, adding clientInfoVersion
 * only when it is neither null nor empty.
 */
package seller.api

import android.text.TextUtils
import app.belverel.BaseBelveRel

open class ShopListRequest(clientInfoVersion: String?) : BaseBelveRel<String?>(
    "mtop.aliexpress.seller.shop.list.get",
    "mtop.aliexpress.seller.shop.list.get",
    "1.0",
    "POST"
) {
    init {
        if (!TextUtils.isEmpty(clientInfoVersion)) {
            putParam("clientInfoVersion", clientInfoVersion)
        }
    }

    override fun isSessionRequired(): Boolean {
        return true
    }
}
