/*
 * Bundles everything a finished login produced: the originating request, its raw reply, the
 * resulting LoginInfo, the shop permission data and the chosen shop.
 */
package com.bralelix.seller.user.impl.data.pojo

import com.bralelix.seller.user.impl.data.cache.shoppermission.ShopPermissionCacheInfo
import com.bralelix.seller.user.impl.data.pojo.req.LoginReq
import com.bralelix.seller.user.impl.data.pojo.req.TokenLoginReq
import com.bralelix.seller.user.service.pojo.AccountItem
import com.bralelix.seller.user.service.pojo.LoginInfo
import com.bralelix.seller.user.service.pojo.ShopItem

class LoginResponse(
        val loginReq: LoginReq,
        val sourceLoginResponse: Any,
        val loginInfo: LoginInfo,
        val shopResponse: ShopPermissionCacheInfo,
        val currentShopItem: ShopItem
) {
    /**
     * Only a TokenLoginReq carries an AccountItem, so any other request type yields null.
     */
    fun accountItem(): AccountItem? {
        return (loginReq as? TokenLoginReq)?.accountItem
    }
}
