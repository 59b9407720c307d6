/*
 * Keeps header children told of the selected shop. The shop is read from IUserService through the
 * service locator, and dispatchShop hands it to each direct child that is a ShopChangeListener.
 * While the layout is attached, shopCallback is registered with UserCallbackManager, and its
 * switchShop dispatches the new shop. Its login, logout and token calls are passed to
 * AccountActionsHelper along with the callback itself. Attaching also re-sends the current shop,
 * so switches made while detached still reach the children.
 */
package com.bralelix.android.seller.message.messagebiz.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.bralelix.seller.user.service.IUserService
import com.bralelix.seller.user.service.callbacks.UserCallbackManager
import com.bralelix.seller.user.service.pojo.LoginInfo
import com.bralelix.seller.user.service.pojo.ShopItem
import com.bralelix.seller.user.service.utils.LogoutType
import launch.BaseService as ServiceLocator
import seller.user.callback.AccountActions
import seller.user.callback.AccountActionsHelper
import seller.user.callback.CompletionCallback

/**
 * A vertical layout that tells its children that listen for it (ShopChangeListener) which shop is
 * selected: a child added gets the current shop, and all get the new one when the shop changes
 * while the layout is attached.
 */
class ShopChangeLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    interface ShopChangeListener {
        fun onShopChanged(shop: ShopItem?)
    }

    private val shopCallback = object : AccountActions {
        override fun switchShop(shopItem: ShopItem, callback: CompletionCallback?) {
            // finally completes the callback even when a child's onShopChanged throws, and the
            // exception still propagates to the caller.
            try {
                dispatchShop(shopItem)
            } finally {
                callback?.onCompleted()
            }
        }

        override fun login(loginInfo: LoginInfo, shopItem: ShopItem, callback: CompletionCallback?) {
            AccountActionsHelper.completeLogin(this, loginInfo, shopItem, callback)
        }

        override fun logout(logoutType: LogoutType, loginInfo: LoginInfo?, shopItem: ShopItem?, callback: CompletionCallback?) {
            AccountActionsHelper.completeLogout(this, logoutType, loginInfo, shopItem, callback)
        }

        override fun updateToken(token: String, callback: CompletionCallback?) {
            AccountActionsHelper.completeTokenUpdate(this, token, callback)
        }
    }

    init {
        orientation = VERTICAL
    }

    /**
     * Null when the service is not found; children are then told null.
     */
    private fun currentShop(): ShopItem? =
        ServiceLocator.getServiceInstance(IUserService::class.java)?.getSelectedShopInfo()

    private fun dispatchShop(shop: ShopItem?) {
        // Only direct children are checked, so a listener nested inside another child gets
        // nothing.
        for (i in 0 until childCount) {
            (getChildAt(i) as? ShopChangeListener)?.onShopChanged(shop)
        }
    }

    override fun onViewAdded(child: View?) {
        // A child added gets the shop at once, whether or not the layout is attached.
        super.onViewAdded(child)
        (child as? ShopChangeListener)?.onShopChanged(currentShop())
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registering here and removing in onDetachedFromWindow means switches are dispatched only
        // while the layout is attached.
        UserCallbackManager.instance.addCallback(shopCallback)
        dispatchShop(currentShop())
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        UserCallbackManager.instance.removeCallback(shopCallback)
    }
}
