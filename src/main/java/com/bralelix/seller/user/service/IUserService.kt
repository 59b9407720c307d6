/*
 * Declares the abstract user service, a subclass of launch's BaseService imported as
 * ServiceLocator, covering login and logout, tokens, time zone, the current user, shop selection
 * and permission checks. Callers such as ShopSelectionPopup get an instance through
 * ServiceLocator.getServiceInstance and read getSelectedShopInfo and getShopList, whose nullable
 * results they must handle.
 */
package com.bralelix.seller.user.service

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.bralelix.seller.user.service.pojo.LoginInfo
import com.bralelix.seller.user.service.pojo.ShopAccountInfo
import com.bralelix.seller.user.service.pojo.ShopItem
import com.bralelix.seller.user.service.utils.LoginParams
import com.bralelix.seller.user.service.utils.LogoutType
import com.bralelix.seller.user.service.widget.UserSelectedShopView
import seller.user.callback.DataCallback
import seller.user.callback.LoginCallback
import seller.user.callback.SimpleCallback
import java.util.TimeZone
import launch.BaseService as ServiceLocator

abstract class IUserService : ServiceLocator() {

    abstract fun buildUserSelectedShopView(context: Context): UserSelectedShopView

    abstract fun initLocalInfoSync()

    abstract fun initLocalInfoAsync()

    abstract fun initRemoteInfo()

    abstract fun loadCookiesFromRemote(callback: DataCallback<Any>)

    abstract fun getAccessToken(): String?

    /**
     * 时区
     */
    abstract fun getTimeZone(defaultTimeZone: String = TimeZone.getDefault().id): String

    abstract fun showLoginPage(
        loginParams: LoginParams,
        activity: Context,
        callback: LoginCallback?
    )

    /**
     * Overloaded for an activity or a fragment host.
     */
    abstract fun showHistoryAccounts(activity: FragmentActivity)

    abstract fun showHistoryAccounts(fragment: Fragment)

    /**
     * 退出登录
     */
    abstract fun logout(logoutType: LogoutType, callback: SimpleCallback?)

    abstract fun isLogined(): Boolean

    abstract fun refreshTokenSync(): Boolean

    abstract fun getCurUserInfo(): LoginInfo?

    /**
     * 获取当前店铺信息
     */
    abstract fun getSelectedShopInfo(): ShopItem?

    /**
     * 获取当前店铺的渠道id
     */
    abstract fun getSelectedShopChannelSellerId(): String?

    abstract fun getShopAccountInfo(): ShopAccountInfo?

    abstract fun getShopList(): List<ShopItem>?

    abstract fun updateSelectedShop(shop: ShopItem, callback: DataCallback<Any>?)

    abstract fun updateSelectedShop(channelSellerId: String, callback: DataCallback<Any>?)

    /**
     * 检查权限
     */
    abstract fun hasPermission(permissionKey: String): Boolean
}
