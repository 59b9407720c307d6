/*
 * Implements the user service mostly by forwarding queries and actions to UserManager. Logic of
 * its own covers a few cases: a local broadcast that opens the test login screen, a permission
 * check based on the selected shop's deny list, and launching the login page with its callback
 * passed by a generated id. It also shows the history-accounts dialog. DataCallback<Any> arguments
 * are cast unchecked to DataCallback<Any?> before they are handed on, and erasure means that cast
 * is not checked at runtime.
 */
package com.bralelix.seller.user.impl

import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bralelix.seller.user.impl.ui.UserHistoryAccountsV2Fragment
import com.bralelix.seller.user.impl.ui.UserLoginActivity
import com.bralelix.seller.user.impl.ui.UserLoginTestActivity
import com.bralelix.seller.user.impl.ui.widget.UserSelectedShopViewImpl
import com.bralelix.seller.user.service.IUserService
import com.bralelix.seller.user.service.pojo.LoginInfo
import com.bralelix.seller.user.service.pojo.ShopAccountInfo
import com.bralelix.seller.user.service.pojo.ShopItem
import com.bralelix.seller.user.service.utils.LoginParams
import com.bralelix.seller.user.service.utils.LogoutType
import com.bralelix.seller.user.service.widget.UserSelectedShopView
import seller.user.callback.DataCallback
import seller.user.callback.LoginCallback
import seller.user.callback.SimpleCallback
import java.util.UUID
import app.util7.AppLogger
import app.session.LoginCallbackRegistry

class UserServiceImpl : IUserService() {

    /**
     * Bound to the main looper, so the login callback in showLoginPage runs on the main thread
     * whatever thread showLoginPage is called from.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    override fun init(application: Application?) {
        // The debug settings (the mine page's row, the login page's logo, the shop view) ask for
        // the debug tools by an in-process broadcast; the user service's debug page answers it.
        application ?: return
        // Each broadcast with this action starts a new UserLoginTestActivity. NEW_TASK is required
        // because the start comes from the application context rather than an activity.
        LocalBroadcastManager.getInstance(application).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                application.startActivity(
                    Intent(application, UserLoginTestActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            }
        }, IntentFilter("AliExpressSeller.OpenDebugTools"))
    }

    override fun initLocalInfoAsync() {
        UserManager.startInitThread()
    }

    override fun initLocalInfoSync() {
        UserManager.syncLocalUserInfo()
    }

    override fun initRemoteInfo() {
        UserManager.initUserState()
    }

    override fun getAccessToken(): String? {
        val loginInfo = UserManager.loginInfo
        return loginInfo?.accessToken
    }

    override fun getCurUserInfo(): LoginInfo? {
        return UserManager.loginInfo
    }

    override fun getSelectedShopChannelSellerId(): String? {
        return UserManager.getSelectedShop()?.channelSellerId
    }

    override fun getSelectedShopInfo(): ShopItem? {
        return UserManager.getSelectedShop()
    }

    override fun getShopAccountInfo(): ShopAccountInfo? {
        return UserManager.getShopAccountInfo()
    }

    override fun getShopList(): List<ShopItem>? {
        return UserManager.getShopList()
    }

    override fun getTimeZone(defaultTimeZone: String): String {
        return UserManager.getTimeZoneOrDefault(defaultTimeZone)
    }

    override fun hasPermission(permissionKey: String): Boolean {
        val shopItem = UserManager.getSelectedShop()
        // Permission works by denial: with no selected shop or no deny list the result is true.
        // For example, a deny list of ["refund"] makes hasPermission("refund") false and any other
        // key true.
        val isDeny = shopItem?.shopDenyPermissionList?.contains(permissionKey) ?: false
        return !isDeny
    }

    override fun isLogined(): Boolean {
        return UserManager.isLoggedIn()
    }

    override fun loadCookiesFromRemote(callback: DataCallback<Any>) {
        UserManager.loadAccountInfoCallback(callback as DataCallback<Any?>)
    }

    override fun logout(
        logoutType: LogoutType,
        callback: SimpleCallback?
    ) {
        UserManager.logout(logoutType, callback)
    }

    override fun refreshTokenSync(): Boolean {
        // Returns the Boolean from refreshTokenWithRetry called with true, 3 and null.
        return UserManager.refreshTokenWithRetry(true, 3, null)
    }

    override fun showLoginPage(
        loginParams: LoginParams,
        context: Context,
        callback: LoginCallback?
    ) {
        AppLogger.info("UserServiceImpl", "showLoginPage.isLogined:${isLogined()}")
        // When already logged in, no page opens and the callback is posted with the current info.
        // If getCurUserInfo returns null at that moment, the callback is never invoked.
        if (isLogined()) {
            getCurUserInfo()?.let { loginInfo ->
                mHandler.post { callback?.onLoginSuccess(loginInfo) }
            }
        } else {
            val intent = Intent(context, UserLoginActivity::class.java)
            if (context !is Activity) {
                // Starting an activity from a non-activity context requires NEW_TASK. An Activity
                // context keeps the login page in the caller's task.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            callback?.let {
                // 生成临时 ID 并注册 callback
                val callbackId = UUID.randomUUID().toString()
                // A callback object cannot travel in an Intent, so it is stored in the registry
                // under a random id. Only that id goes into the "callback_id" extra; with a null
                // callback, no id extra is added.
                LoginCallbackRegistry.registerCallback(
                    callbackId, it
                )
                intent.putExtra("callback_id", callbackId)
            }
            intent.putExtra("loginParams", loginParams)
            context.startActivity(intent)
        }
    }

    override fun showHistoryAccounts(activity: FragmentActivity) {
        val userHistoryAccountsV2Fragment = UserHistoryAccountsV2Fragment()
        // showNow commits synchronously, so the dialog fragment is added before this method
        // returns. Each call creates a new fragment under the same tag.
        userHistoryAccountsV2Fragment.showNow(activity.supportFragmentManager, TAG_HISTORY_ACCOUNT)
    }

    override fun showHistoryAccounts(fragment: Fragment) {
        val userHistoryAccountsV2Fragment = UserHistoryAccountsV2Fragment()
        // Using the child fragment manager ties the dialog's lifetime to the hosting fragment.
        userHistoryAccountsV2Fragment.showNow(fragment.childFragmentManager, TAG_HISTORY_ACCOUNT)
    }

    override fun updateSelectedShop(channelSellerId: String, callback: DataCallback<Any>?) {
        // Same unchecked cast as in loadCookiesFromRemote; a null callback passes through as null.
        UserManager.selectShopByChannelSellerId(channelSellerId, callback as DataCallback<Any?>?)
    }

    override fun updateSelectedShop(shop: ShopItem, callback: DataCallback<Any>?) {
        UserManager.selectShop(shop, callback as DataCallback<Any?>?)
    }

    override fun buildUserSelectedShopView(context: Context): UserSelectedShopView {
        return UserSelectedShopViewImpl(context)
    }

    companion object {
        private const val TAG_HISTORY_ACCOUNT = "UserHistoryAccountsV2Fragment"
    }
}
