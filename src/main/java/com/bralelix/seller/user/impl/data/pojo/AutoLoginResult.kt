/*
 * Holds an auto-login reply, adding account fields to the token fields inherited from
 * RefreshTokenResult, and turns it into a LoginInfo. The conversion copies the token and account
 * data and fills the profile fields from an optional AccountItem.
 */
package com.bralelix.seller.user.impl.data.pojo

import com.bralelix.seller.user.service.pojo.AccountItem
import com.bralelix.seller.user.service.pojo.LoginInfo

import kotlin.jvm.JvmField

class AutoLoginResult : RefreshTokenResult() {
    @JvmField
    var aliId: String? = null

    @JvmField
    var loginId: String? = null

    @JvmField
    var firstName: String? = null

    @JvmField
    var lastName: String? = null

    @JvmField
    var email: String? = null

    /**
     * Numeric fields start at 0 rather than null.
     */
    @JvmField
    var memberSeq: Long = 0

    @JvmField
    var isAdmin: String? = null

    @JvmField
    var companyId: Long = 0

    @JvmField
    var adminSeq: String? = null

    fun toLoginInfo(accountItem: AccountItem?): LoginInfo {
        return LoginInfo().also {
            it.accessToken = accessToken
            // With a timeout of 3600 at a current time of 1,000,000 seconds, the stored expiry is
            // 1,003,600.
            it.accessTokenTimeOut = accessTokenTimeOut
            // Expiry is an absolute time in seconds
            it.accessTokenExpiredTime = accessTokenTimeOut + System.currentTimeMillis() / 1000
            it.refreshToken = refreshToken

            // The session id field is filled with the same aliId value.
            it.sid = aliId
            it.aliId = aliId
            it.loginId = loginId
            it.firstName = firstName
            it.lastName = lastName
            it.email = email
            it.memberSeq = memberSeq
            it.isAdmin = isAdmin
            it.companyId = companyId
            it.adminSeq = adminSeq

            // Without an AccountItem, gender and portrait stay null and guestAccount falls back to
            // false.
            it.gender = accountItem?.gender
            it.portraitUrl = accountItem?.icon
            it.guestAccount = accountItem?.guestAccount ?: false
        }
    }
}
