/*
 * Builds the request that fetches a password-retrieval page URL, choosing the API name from a
 * config flag and sending the login passport with a device umid token.
 */
package seller.api

import app.api.request.ApiRequest
import appcontext.AppContextHolder
import app.session.UserConfigManager
import com.alibaba.aliexpress.gundam.ocean.UmidTokenUtil
import com.bralelix.seller.user.impl.data.pojo.ForgetPasswordResult

class ForgetPasswordRequest(loginPassport: String?) : ApiRequest<ForgetPasswordResult>(apiName) {

    companion object {
        private val apiName: String
            get() = if (UserConfigManager.isMemberApiUpgradeEnabled()) {
                "mtop.ae.seller.passwordretrieveh5url.get"
            } else {
                "mtop.aliexpress.seller.info.passwordRetrieveH5Url.get"
            }
    }

    init {
        putParam("loginPassport", loginPassport)
        putParam(
            "umidToken", UmidTokenUtil.getUmidToken(
                AppContextHolder.getContext()
            )
        )
    }

    /**
     * Overrides the base class so this call is marked as not needing a token.
     */
    override fun isNeedToken(): Boolean {
        return false
    }
}
