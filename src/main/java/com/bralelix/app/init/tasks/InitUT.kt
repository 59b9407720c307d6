/*
 * Startup task that sets up UT analytics and keeps login and shop details in the default tracker's
 * global properties in step with the user's session. onExcute bootstraps tracking and a language
 * provider. It then picks one of two listeners: if the app is not a LoginAware or reports no
 * login, it registers a broadcast receiver; otherwise it adds account callbacks. Finally it
 * refreshes once. Both paths end in updateLoginInfo and updateShopInfo, which set three keys each
 * from the given object or remove them when it is null.
 */
package com.bralelix.app.init.tasks

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import app.analytics2.UtBootstrap
import app.language.SellerLanguageManager
import app.monitor4.TrackUtil
import com.bralelix.module.launcher.task.AeTaggedTask
import com.bralelix.seller.user.service.IUserService
import com.bralelix.seller.user.service.callbacks.UserCallbackManager
import com.bralelix.seller.user.service.pojo.LoginInfo
import com.bralelix.seller.user.service.pojo.ShopItem
import com.bralelix.seller.user.service.utils.LogoutType
import com.bralelix.service.utils.Logger2
import com.ut.mini.UTAnalytics
import login.LoginAware
import seller.user.callback.AccountActions
import seller.user.callback.CompletionCallback
import launch.BaseService as ServiceLocator

class InitUT : AeTaggedTask(TAG) {

    init {
        shouldRunImmediately(true)
    }

    companion object {
        const val TAG = "UTAnalytics"
    }

    //Broadcast receiver for login, logout and shop change actions.
    private val mBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?,
                      intent: Intent?) {
            // Only the logout action forces a clear. Login and shop-change broadcasts re-read the
            // state from the user service, so the keys are still cleared if the service reports no
            // login.
            val loggedOut  = ("action_on_user_logout" == intent?.getAction())
                handleRefreshLoginInfo(loggedOut)
        }
    }
    /**
     * runCatching swallows any failure from the service lookup or the tracker calls, so a throw
     * after the login update leaves the shop keys as they were.
     */
    private fun handleRefreshLoginInfo(forceClear: Boolean) {
        runCatching {
            val userService = ServiceLocator.getServiceInstance( IUserService::class.java)
            if (!forceClear && userService.isLogined()) {
                updateLoginInfo(userService.getCurUserInfo())
                updateShopInfo(userService.getSelectedShopInfo())
            } else {
                updateLoginInfo(null)
                updateShopInfo(null)
            }
        }
    }

    //Refresh user info
    private fun updateLoginInfo(curLoginInfo: LoginInfo?) {
        // These null-safe reads feed only the debug log; the branch below tests curLoginInfo
        // itself.
        val aliId = curLoginInfo?.aliId
        val memberSeq = curLoginInfo?.memberSeq
        val loginId = curLoginInfo?.loginId
        Logger2.debug(TAG, "updateLoginInfo: aliId: $aliId, memberSeq: $memberSeq, loginId: $loginId")

        // A missing aliId or loginId becomes "unknown" instead of removing the key, so this branch
        // sets all three login keys.
        if (curLoginInfo!= null) {
            UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty("__aliId",
                curLoginInfo.aliId ?: "unknown")
            UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty("__memberSeq",
                curLoginInfo.memberSeq.toString())
            UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty("__loginId",
                curLoginInfo.loginId ?: "unknown")
        } else {
            UTAnalytics.getInstance().getDefaultTracker().removeGlobalProperty("__aliId")
            UTAnalytics.getInstance().getDefaultTracker().removeGlobalProperty("__memberSeq")
            UTAnalytics.getInstance().getDefaultTracker().removeGlobalProperty("__loginId")
        }
    }

    //Refresh seller store info
    private fun updateShopInfo(shop: ShopItem?) {
        Logger2.debug(TAG, "updateShopInfo: shop: ${shop?.shopModel}, sellerId: ${shop?.channelSellerId}, site: ${shop?.channelSite}")
        // A shop that is null or reports isEmpty() clears all three shop keys. For example, a
        // logged-in user with an empty selection keeps the login keys but has no shop keys.
        if (shop!=null && !shop.isEmpty()) {
            UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty("__shopModel",
                shop.shopModel ?: "unknown")
            UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty("__channelSellerId",
                shop.channelSellerId ?: "unknown")
            UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty("__channelSite",
                shop.channelSite ?: "unknown")
        } else {
            UTAnalytics.getInstance().getDefaultTracker().removeGlobalProperty("__shopModel")
            UTAnalytics.getInstance().getDefaultTracker().removeGlobalProperty("__channelSellerId")
            UTAnalytics.getInstance().getDefaultTracker().removeGlobalProperty("__channelSite")
        }
    }


     override fun onExcute(app: Application?, params: HashMap<String?, Any?>?) {



        // Bootstrap runs before the refresh at the end of this method sets any global property.
        UtBootstrap.init()
         // The provider is a lambda, so the app language is read from SellerLanguageManager each
         // time TrackUtil calls it, not captured once here.
         TrackUtil.setLanguageProvider {
             SellerLanguageManager.getInstance().appLanguage
         }
        // With a null app no listener is registered, but the final refresh still runs.
        if (app != null) {

        // 处理未登录用户，添加广播监听事件
            if (app !is LoginAware || !app.isLoggedIn()) {
                // The filter lists the same three actions the receiver handles; only the logout
                // string changes its behaviour.
                val mIntentFilter = IntentFilter("action_on_user_logout").apply {
                    addAction("action_on_user_login")
                    addAction("action_on_select_shop_changed")
                }
                // RECEIVER_NOT_EXPORTED keeps other apps from delivering these actions to the
                // receiver.
                ContextCompat.registerReceiver(app, mBroadcastReceiver, mIntentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
            } else {
                // 处理已登录用
               UserCallbackManager.instance.addCallback(object : AccountActions {
                    // Each callback signals its CompletionCallback in finally, so the caller is
                    // notified even if a tracker update throws.
                    override fun login(userInfo: LoginInfo, shop: ShopItem, callback: CompletionCallback?) {
                        try {
                            updateLoginInfo(userInfo)
                            updateShopInfo(shop)
                        } finally {
                            callback?.onCompleted()
                        }
                    }

                    // The next account and shop are ignored here; all six login and shop keys are
                    // removed.
                    override fun logout(logoutType: LogoutType,
                                        next: LoginInfo?, nextShop:
                                        ShopItem?, callback: CompletionCallback?) {
                        try {
                            updateLoginInfo(null)
                            updateShopInfo(null)
                        } finally {
                            callback?.onCompleted()
                        }
                    }

                    // Only the shop keys change; the login keys keep their last values.
                    override fun switchShop(shop: ShopItem, callback: CompletionCallback?) {
                        try {
                            updateShopInfo(shop)
                        } finally {
                            callback?.onCompleted()
                        }
                    }
                })
            }
        }

        // Initial sync: it sets the keys if the user service reports a login and removes them
        // otherwise. Later changes arrive through the receiver or the callbacks above.
        handleRefreshLoginInfo(false)
    }

}
