package com.bralelix.seller.user.service.callbacks

import com.bralelix.seller.user.service.pojo.LoginInfo
import com.bralelix.seller.user.service.pojo.ShopPermissionResult

/**
 * What UserManager.loginWithShop tells the older login page: the session stored with its shop
 * data, or the error of the shop list or of storing it.
 */
interface LoginResultListener {
    fun onShopLoginSuccess(loginInfo: LoginInfo, data: ShopPermissionResult?)

    fun onCancel()

    fun onLoginFailure(errorCode: String?, errorMsg: String?, errorLogMsg: String?)
}
