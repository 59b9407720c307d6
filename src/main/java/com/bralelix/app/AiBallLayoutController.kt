/*
 * Shows or hides an AI ball button depending on whether the selected shop is cross-border, moves
 * the bottom navigation bar's margins to match, and publishes the height the two views take at the
 * bottom of the screen. Construction registers an account callback and applies the currently
 * selected shop. Later shop switches go through onShopChanged, which calls showAiBall or
 * hideAiBall. Both change visibility, layout listeners and margins, then call recalculateHeight.
 * That method writes the taller view's measured height plus bottom margin to a LiveData that
 * callers read through observeHeight. setAttached turns the layout listeners on or off, and while
 * detached the published height is 0.
 */
package com.bralelix.app

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import seller.user.callback.AccountActions
import seller.user.callback.AccountActionsHelper
import seller.user.callback.CompletionCallback
import com.alibaba.icbu.app.aliexpress.seller.R
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.bralelix.seller.user.service.IUserService
import com.bralelix.seller.user.service.callbacks.UserCallbackManager
import com.bralelix.seller.user.service.pojo.LoginInfo
import com.bralelix.seller.user.service.pojo.ShopItem
import com.bralelix.seller.user.service.utils.LogoutType
import launch.BaseService as ServiceLocator
import account.session.HomePageTracker

class AiBallLayoutController(
    private val activity: FragmentActivity,
) {
    /**
     * Both views come from the activity's layout and may be null, so every use below null-checks
     * them.
     */
    private val bottomNavigationView: View? = activity.findViewById(R.id.bottom_navigation_view)
    private val aiBallButton: View? = activity.findViewById(R.id.ai_ball_btn)
    /**
     * Holds the last published bottom height; only updateHeight writes it, and only when the value
     * changes.
     */
    private val heightLiveData = MutableLiveData<Int>()

    /**
     * Adding 0.5 before truncating rounds dp to the nearest pixel. For example, at density 2.75,
     * 12dp gives 33.0 + 0.5 = 33px, and 86dp gives 236.5 + 0.5 = 237px.
     */
    private val ballStartMarginPx =
        (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, activity.resources.displayMetrics) + 0.5f).toInt()
    /**
     * The 12dp start and 86dp end margins are applied to the navigation bar while the ball is
     * visible.
     */
    private val ballEndMarginPx =
        (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 86f, activity.resources.displayMetrics) + 0.5f).toInt()
    private val navStartMarginPx =
        (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, activity.resources.displayMetrics) + 0.5f).toInt()
    /**
     * With the ball hidden, the navigation bar gets equal 16dp margins on both sides.
     */
    private val navEndMarginPx = navStartMarginPx
    /**
     * True while layout listeners are registered; setAttached uses it to skip repeated calls, and
     * recalculateHeight reports 0 while it is false.
     */
    private var attached = false

    /**
     * One listener instance is shared by both views, so a single remove per view undoes the
     * matching add; any layout change on either view recomputes the height.
     */
    private val layoutChangeListener =
        View.OnLayoutChangeListener { view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            val surgeon = surgeonFlag
            // When surgeonFlag supports this id, the call goes to it with the receiver and all
            // arguments, and the local body is skipped; every method below opens the same way.
            if (InstrumentAPI.support(surgeon, "-1458596200")) {
                surgeon!!.`surgeon$dispatch`(
                    "-1458596200",
                    arrayOf<Any?>(this, view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom),
                )
                return@OnLayoutChangeListener
            }
            recalculateHeight()
        }

    /**
     * Of the account events, only a shop switch changes the layout here; login, logout and token
     * updates are handed to AccountActionsHelper with this callback.
     */
    private val shopChangeCallback =
        object : AccountActions {

            override fun switchShop(shopItem: ShopItem, callback: CompletionCallback?) {
                val surgeon = surgeonFlag
                if (InstrumentAPI.support(surgeon, "1276089656")) {
                    surgeon!!.`surgeon$dispatch`("1276089656", arrayOf<Any?>(this, shopItem, callback))
                    return
                }
                // The finally block makes sure the caller's completion callback runs even if
                // onShopChanged throws.
                try {
                    // isManual is false here, so exposure is tracked only when the ball actually
                    // goes from hidden to shown.
                    onShopChanged(shopItem, false)
                } finally {
                    callback?.onCompleted()
                }
            }

            override fun login(loginInfo: LoginInfo, shopItem: ShopItem, callback: CompletionCallback?) {
                AccountActionsHelper.completeLogin(
                    this,
                    loginInfo,
                    shopItem,
                    callback,
                )
            }

            override fun logout(logoutType: LogoutType, loginInfo: LoginInfo?, shopItem: ShopItem?, callback: CompletionCallback?) {
                AccountActionsHelper.completeLogout(
                    this,
                    logoutType,
                    loginInfo,
                    shopItem,
                    callback,
                )
            }

            override fun updateToken(token: String, callback: CompletionCallback?) {
                AccountActionsHelper.completeTokenUpdate(
                    this,
                    token,
                    callback,
                )
            }
        }

    init {
        UserCallbackManager.instance.registerCallback(activity, shopChangeCallback)

        // A missing user service or a missing selected shop gives null, which hides the ball;
        // isManual is true, so exposure is tracked even when the ball is already visible.
        onShopChanged(
            ServiceLocator.getServiceInstance(
                IUserService::class.java,
            )?.getSelectedShopInfo(),
            true,
        )
    }

    private fun onShopChanged(crtShop: ShopItem?, isManual: Boolean) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "-1951896034")) {
            surgeon!!.`surgeon$dispatch`("-1951896034", arrayOf<Any?>(this, crtShop, isManual))
            return
        }
        // Only a shop whose isCrossBorder is true shows the ball; null or false hides it.
        if (crtShop?.isCrossBorder == true) {
            showAiBall(isManual)
        } else {
            hideAiBall()
        }
    }

    fun observeHeight(owner: LifecycleOwner, observer: Observer<Int>) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "1333763645")) {
            surgeon!!.`surgeon$dispatch`("1333763645", arrayOf<Any?>(this, owner, observer))
            return
        }
        // LiveData delivers the latest height to a new observer once its owner is active, and
        // stops delivering when the owner is destroyed.
        heightLiveData.observe(owner, observer)
    }

    fun setAttached(value: Boolean) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "1607974557")) {
            surgeon!!.`surgeon$dispatch`("1607974557", arrayOf<Any?>(this, value))
            return
        }
        // This guard keeps the listener from being added twice to the same view.
        if (value == attached) return
        attached = value
        if (value) {
            bottomNavigationView?.addOnLayoutChangeListener(layoutChangeListener)
            // The ball only gets the listener while it is visible, which matches showAiBall and
            // hideAiBall adding and removing it as visibility changes.
            if (aiBallButton?.visibility == View.VISIBLE) {
                aiBallButton.addOnLayoutChangeListener(layoutChangeListener)
            }
        } else {
            bottomNavigationView?.removeOnLayoutChangeListener(layoutChangeListener)
            aiBallButton?.removeOnLayoutChangeListener(layoutChangeListener)
        }
        // Attaching publishes the real height; detaching publishes 0.
        recalculateHeight()
    }

    private fun showAiBall(isManual: Boolean) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "1052057963")) {
            surgeon!!.`surgeon$dispatch`("1052057963", arrayOf<Any?>(this, isManual))
            return
        }
        val aiBallButton = aiBallButton
        // If the ball is already visible, only a manual refresh tracks exposure; returning early
        // also avoids adding the listener a second time.
        if (aiBallButton == null || aiBallButton.visibility == View.VISIBLE) {
            if (isManual) {
                HomePageTracker.trackAiBallExposure()
            }
            return
        }

        HomePageTracker.trackAiBallExposure()
        // While detached, the listener is not added here; setAttached(true) adds it later because
        // the ball is then visible.
        if (attached) {
            aiBallButton.addOnLayoutChangeListener(layoutChangeListener)
        }
        aiBallButton.visibility = View.VISIBLE
        bottomNavigationView?.let {
            var needRequestLayout = false
            val params = it.layoutParams as ViewGroup.MarginLayoutParams
            if (params.marginStart != ballStartMarginPx) {
                params.marginStart = ballStartMarginPx
                needRequestLayout = true
            }
            if (params.marginEnd != ballEndMarginPx) {
                params.marginEnd = ballEndMarginPx
                needRequestLayout = true
            }
            // layoutParams is reassigned only if a margin changed, because reassigning it asks for
            // a new layout pass.
            if (needRequestLayout) {
                it.layoutParams = params
            }
        }

        // measuredHeight may still reflect the old layout at this point; the layout listener
        // recomputes once the next layout pass changes the bounds.
        recalculateHeight()
    }

    private fun hideAiBall() {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "1062903268")) {
            surgeon!!.`surgeon$dispatch`("1062903268", arrayOf<Any?>(this))
            return
        }
        val aiBallButton = aiBallButton ?: return
        if (aiBallButton.visibility != View.VISIBLE) {
            return
        }

        if (attached) {
            aiBallButton.removeOnLayoutChangeListener(layoutChangeListener)
        }
        // GONE removes the ball from layout, so recalculateHeight counts 0 for it.
        aiBallButton.visibility = View.GONE

        bottomNavigationView?.let {
            var needRequestLayout = false
            val params = it.layoutParams as ViewGroup.MarginLayoutParams
            if (params.marginStart != navStartMarginPx) {
                params.marginStart = navStartMarginPx
                needRequestLayout = true
            }
            if (params.marginEnd != navEndMarginPx) {
                params.marginEnd = navEndMarginPx
                needRequestLayout = true
            }
            if (needRequestLayout) {
                it.layoutParams = params
            }
        }

        recalculateHeight()
    }

    private fun recalculateHeight() {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "-955003694")) {
            surgeon!!.`surgeon$dispatch`("-955003694", arrayOf<Any?>(this))
            return
        }
        if (!attached) {
            updateHeight(0)
            return
        }

        // Each visible view contributes measuredHeight plus bottom margin, and the larger value is
        // published. For example, a bar of 56px with a 16px margin gives 72, a ball of 150px with
        // no margin gives 150, so 150 is published.
        val bottomHeight =
            bottomNavigationView?.takeIf { it.visibility == View.VISIBLE }?.let { view ->
                val bottomMargin = (view.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
                view.measuredHeight + bottomMargin
            } ?: 0

        val aiBallHeight =
            aiBallButton?.takeIf { it.visibility == View.VISIBLE }?.let { view ->
                val bottomMargin = (view.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
                view.measuredHeight + bottomMargin
            } ?: 0

        updateHeight(maxOf(bottomHeight, aiBallHeight))
    }

    private fun updateHeight(totalHeight: Int) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "-1782973868")) {
            surgeon!!.`surgeon$dispatch`("-1782973868", arrayOf<Any?>(this, totalHeight))
            return
        }
        val currentHeight = heightLiveData.value
        // Skipping equal values avoids waking observers for no change; setValue must be called on
        // the main thread.
        if (currentHeight == null || currentHeight != totalHeight) {
            heightLiveData.setValue(totalHeight)
        }
    }

    companion object {
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }
}
