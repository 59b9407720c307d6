/*
 * Builds a token-refresh API request that can run without a login, with parameters set by
 * chainable with-methods and an API name chosen from a user config flag.
 */
package seller.api

import app.api.request.ApiRequest
import app.session.UserConfigManager
import com.bralelix.seller.user.impl.data.pojo.RefreshTokenResult

open class RefreshTokenRequest : ApiRequest<RefreshTokenResult>(apiName) {
    fun withDeviceId(deviceId: String): RefreshTokenRequest {
        putParam("deviceId", deviceId)
        return this
    }

    fun withMemberSeq(memberSeq: String): RefreshTokenRequest {
        // The same value is sent under both the memberSep and memberSeq keys.
        putParam("memberSep", memberSeq)
        putParam("memberSeq", memberSeq)
        return this
    }

    fun withRefreshToken(refreshToken: String): RefreshTokenRequest {
        putParam("refreshToken", refreshToken)
        return this
    }

    fun withAppKey(appKey: String): RefreshTokenRequest {
        putParam("appkey", appKey)
        return this
    }

    /**
     * Returning false marks this request as not needing a logged-in user.
     */
    override fun isLoginRequired(): Boolean {
        return false
    }

    companion object {
        /**
         * Recomputed on each read, so it follows the current flag; a request takes whichever name
         * the flag gives when it is constructed, since the superclass constructor receives it
         * then.
         */
        val apiName: String
            get() = if (UserConfigManager.isMemberApiUpgradeEnabled()) {
                "mtop.ae.seller.accesstoken.get"
            } else {
                "mtop.aliexpress.member.accesstoken.get"
            }
    }
}
