/*
 * Shop-list request whose identity values all come from a stored LoginInfo. User id and login key
 * are both the member sequence as text, and the result is read as a raw String.
 */
package seller.api

import com.bralelix.seller.user.service.pojo.LoginInfo
import java.lang.reflect.Type

class LoginInfoRequest(
    @JvmField val loginInfo: LoginInfo,
    clientInfoVersion: String?
) : ShopListRequest(clientInfoVersion) {

    override fun getAliId(): String? {
        return loginInfo.aliId
    }

    override fun getAccessToken(): String? {
        return loginInfo.accessToken
    }

    override fun getUserId(): String {
        return loginInfo.memberSeq.toString()
    }

    override fun getLoginKey(): String {
        return loginInfo.memberSeq.toString()
    }

    override fun getResultType(): Type = String::class.java
}
