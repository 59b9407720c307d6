/*
 * Builds the token-requiring logout request, taking the account id, access token and member
 * sequence from the held LoginInfo and the user info from the given string. Construction sets the
 * logoutType parameter to "DEVICE_CURRENT", and the reply is read as a plain String.
 */
package com.bralelix.seller.user.impl.data.net

import com.bralelix.seller.user.service.pojo.LoginInfo
import app.api.request.ApiRequest
import java.lang.reflect.Type

class NSLogout(
        @JvmField val mUserInfo: String,
        @JvmField val mLoginInfo: LoginInfo
) : ApiRequest<String>(
        api = "mtop.ae.seller.logout",
        mNeedToken = true
) {
    @Retention(AnnotationRetention.SOURCE)
    annotation class LogoutType

    companion object {}

    init {
        setLogoutType("DEVICE_CURRENT")
    }

    override fun getAliId(): String? {
        return mLoginInfo.aliId
    }

    override fun getAccessToken(): String? {
        return mLoginInfo.accessToken
    }

    override fun getUserInfo(): String {
        return mUserInfo
    }

    override fun getMemberSeq(): String {
        // The numeric member sequence is sent as its decimal text, so 0 becomes "0".
        return mLoginInfo.memberSeq.toString()
    }

    fun setLogoutType(logoutType: String?) {
        // Each call passes the value through addRequestParam again, including null.
        addRequestParam("logoutType", logoutType)
    }

    override fun getResponseType(): Type {
        return String::class.java
    }
}
