/*
 * Token login built on the refresh-token request that reports an AutoLoginResult and no access
 * token. The user id also serves as the login key.
 */
package seller.api

import com.bralelix.seller.user.impl.data.pojo.AutoLoginResult
import com.bralelix.seller.user.impl.data.pojo.req.TokenLoginReq
import java.lang.reflect.Type

class TokenLoginRequest(
    @JvmField val userId: String,
    @JvmField val aliId: String?
) : RefreshTokenRequest() {

    /**
     * init runs before this body, so the member seq is set first. The app key is added only when
     * present.
     */
    constructor(req: TokenLoginReq) : this(req.userId, req.aliId) {
        withRefreshToken(req.refreshToken)
        withDeviceId(req.deviceId)
        req.appKey?.let { withAppKey(it) }
    }

    init {
        withMemberSeq(userId)
    }

    override fun getAliId(): String? {
        return aliId
    }
    override fun getUserId()  = userId

    override fun getAccessToken(): String? = null

    override fun getLoginKey() = userId

    override fun getResultType(): Type {
        return AutoLoginResult::class.java
    }
}
