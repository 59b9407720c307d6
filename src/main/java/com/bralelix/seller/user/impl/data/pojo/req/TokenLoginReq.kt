/*
 * Token login request built from a saved AccountItem, copying its identity and token and reading
 * device and app identifiers at construction.
 */
package com.bralelix.seller.user.impl.data.pojo.req

import appcontext.AppContextHolder
import com.bralelix.seller.user.service.pojo.AccountItem
import com.ta.utdid2.device.UTDevice
import env.AppInfoProvider
import env.RuntimeManager
import kotlin.jvm.JvmField

class TokenLoginReq(
    @JvmField
    val accountItem: AccountItem,
    page: String
) : LoginReq(
    accountItem.loginName,
    accountItem.shopId,
    page
) {
    /**
     * Construction throws IllegalArgumentException when the account has no refresh token.
     */
    @JvmField
    val refreshToken: String = accountItem.refreshToken
        ?: throw IllegalArgumentException("refreshToken is null")

    @JvmField
    val userId = "${accountItem.userId}"

    @JvmField
    val aliId = accountItem.aliId

    /**
     * Empty string when no utdid is available.
     */
    @JvmField
    val deviceId = UTDevice.getUtdid(AppContextHolder.getContext()) ?: ""

    @JvmField
    val appKey = RuntimeManager.getProvider(AppInfoProvider::class.java)?.getAppKey()
}
