/*
 * Request with no parameters of its own and a String result, whose API name is chosen from the
 * member-API config flag each time one is constructed.
 */
package seller.api

import app.api.request.ApiRequest
import app.session.UserConfigManager

class PreloadCookieRequest : ApiRequest<String>(apiName, true) {

    companion object {
        private val apiName: String
            get() = if (UserConfigManager.isMemberApiUpgradeEnabled()) {
                "mtop.ae.seller.ssocookie.reload"
            } else {
                "mtop.aliexpress.member.preloadcookie.create"
            }
    }
}
