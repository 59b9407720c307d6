/*
 * Keeps one process-wide registry of AccountActions listeners and passes account events (login,
 * token update, shop switch, logout) to each of them on the main thread. A listener registered
 * with a LifecycleOwner is wrapped in a LifecycleCallback, which watches the owner and removes the
 * listener once the owner is DESTROYED. A listener added plainly stays until removeCallback is
 * called. Each notify method wraps the caller's optional CompletionCallback in a CompletionCounter
 * sized to the current listener count, so the caller is told once after every listener has
 * reported. A listener maps to exactly one holder, so registering it under a second owner, or both
 * ways, throws.
 */
package com.bralelix.seller.user.service.callbacks

import android.annotation.SuppressLint
import androidx.annotation.MainThread
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import seller.user.callback.AccountActions
import seller.user.callback.CompletionCallback
import com.bralelix.seller.user.service.pojo.LoginInfo
import com.bralelix.seller.user.service.pojo.ShopItem
import com.bralelix.seller.user.service.utils.LogoutType
import androidx.arch.core.executor.ArchTaskExecutor
import androidx.arch.core.internal.SafeIterableMap


/**
 * 方法中callback只是把对应角色的回调通知，但具体业务逻辑的变化还是需要外部实现
 * 回调将会在主线程调用一级
 *
 * 需要按照Owner的生命周期做到自动反注册
 */
@SuppressLint("RestrictedApi")
class UserCallbackManager {

    companion object {
        /**
         * Created on the first read of instance; Kotlin's default lazy is synchronized.
         */
        private val instanceLazy = lazy { UserCallbackManager() }
        @JvmStatic
        val instance: UserCallbackManager by instanceLazy

        @JvmStatic
        fun assertMainThread(methodName: String) {
            // error throws IllegalStateException, so a call from a background thread fails before
            // touching the map.
            if (!ArchTaskExecutor.getInstance().isMainThread()) {
                error("Cannot invoke $methodName on a background thread")
            }
        }

    }

    /**
     * Holder used by addCallback: detach does nothing and isOwnedBy is always false, so
     * registerCallback treats such a listener as owned elsewhere.
     */
    open class CallbackHolder(@JvmField val callback: AccountActions) {
        /**
         * 反注册
         */
        open fun detach() {}

        /**
         * 是否被某一个LifecycleOwner持有
         */
        open fun isOwnedBy(owner: LifecycleOwner): Boolean {
            return false
        }
    }

    /**
     * It is an inner class so onStateChanged can reach the outer removeCallback.
     */
    inner class LifecycleCallback(private val owner: LifecycleOwner, callback: AccountActions) : CallbackHolder(callback), LifecycleEventObserver {
        override fun detach() {
            assertMainThread("detachCallback")
            // removeCallback calls this, so removing a lifecycle-bound listener has to happen on
            // the main thread.
            owner.lifecycle.removeObserver(this)
        }

        override fun isOwnedBy(owner: LifecycleOwner): Boolean {
            return this.owner === owner
        }

        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            // Checks the owner's current state rather than the event; every state before DESTROYED
            // is ignored.
            if (owner.lifecycle.currentState == Lifecycle.State.DESTROYED) {
                removeCallback(callback)
            }
        }
    }



    /**
     * Keyed by listener instance. Iteration follows insertion order, and putIfAbsent returns the
     * holder already stored.
     */
    @JvmField
    val callbacks = SafeIterableMap<AccountActions, CallbackHolder>()

    /**
     * 通知外部完成登录行为
     */
    @MainThread
    @JvmOverloads
    fun notifyLogin(userInfo: LoginInfo, shop: ShopItem, callback: CompletionCallback? = null) {
        assertMainThread("notifyLogin")
        synchronized(callbacks) {
            if (callbacks.size() == 0) {
                callback?.onCompleted()
                return
            }
            // With three listeners the counter starts at 3, and the caller's callback fires after
            // the third onCompleted. With no caller callback, listeners receive null.
            val completionCallback = if (callback != null) CompletionCounter(callbacks.size(), callback) else null
            // iteratorWithAdditions also reaches listeners added during the loop and tolerates
            // removals made by a listener.
            callbacks.iteratorWithAdditions().forEach {
                it.value.callback.login(userInfo, shop, completionCallback)
            }
        }
    }


    @MainThread
    @JvmOverloads
    fun notifyLoginWithToken(token: String, callback: CompletionCallback? = null) {
        assertMainThread("notifyLogin")
        synchronized(callbacks) {
            if (callbacks.size() == 0) {
                callback?.onCompleted()
                return
            }
            val completionCallback = if (callback != null) CompletionCounter(callbacks.size(), callback) else null
            callbacks.iteratorWithAdditions().forEach {
                it.value.callback.updateToken(token, completionCallback)
            }
        }
    }



    @MainThread
    @JvmOverloads
    fun notifyShopChanged(shop: ShopItem, callback: CompletionCallback? = null) {
        assertMainThread("notifyShopChanged")
        synchronized(callbacks) {
            if (callbacks.size() == 0) {
                callback?.onCompleted()
                return
            }
            val completionCallback = if (callback != null) CompletionCounter(callbacks.size(), callback) else null
            callbacks.iteratorWithAdditions().forEach {
                it.value.callback.switchShop(shop, completionCallback)
            }
        }
    }

    /**
     * 通知外部完成登出动作
     */
    @MainThread
    @JvmOverloads
    fun notifyLogout(logoutType: LogoutType, next: LoginInfo? = null, nextShop: ShopItem? = null, callback: CompletionCallback? = null) {
        assertMainThread("notifyLogout")
        synchronized(callbacks) {
            if (callbacks.size() == 0) {
                callback?.onCompleted()
                return
            }
            // next and nextShop describe the account to switch to; both are null when there is
            // none.
            val completionCallback = if (callback != null) CompletionCounter(callbacks.size(), callback) else null
            callbacks.iteratorWithAdditions().forEach {
                it.value.callback.logout(logoutType, next, nextShop, completionCallback)
            }
        }
    }

    /**
     * 注册回调，按照Owner的生命周期来结束反注册
     */
    @MainThread
    fun registerCallback(owner: LifecycleOwner, callback: AccountActions) {
        assertMainThread("registerCallback")
        // A destroyed owner would never send another event, so its entry would never be cleared;
        // registration is skipped instead.
        if (owner.lifecycle.currentState == Lifecycle.State.DESTROYED) {
            return
        }
        synchronized(callbacks) {
            val holder = LifecycleCallback(owner, callback)
            // The same listener under the same owner is a no-op; the observer is added only for a
            // newly stored holder.
            val existing = callbacks.putIfAbsent(callback, holder)
            if(existing != null && !existing.isOwnedBy(owner)) {
                throw IllegalArgumentException("Cannot add the same callback with different lifecycles")
            }
            if (existing == null) {
                owner.lifecycle.addObserver(holder)
            }
        }
    }

    /**
     * 注册回调，外部自行管理反注册
     */
    fun addCallback(callback: AccountActions) {
        synchronized(callbacks) {
            val holder = CallbackHolder(callback)
            val existing = callbacks.putIfAbsent(callback, holder)
            // A duplicate plain registration is silently kept as the first holder.
            if (existing is LifecycleCallback) {
                throw IllegalArgumentException("Cannot add the same callback with different lifecycles")
            }
        }
    }

    fun removeCallback(callback: AccountActions) {
        synchronized(callbacks) {
            // A listener that is not registered is ignored.
            val holder = callbacks.remove(callback) ?: return
            holder.detach()
        }
    }

    /**
     * 所有回调都完成后再通知外部
     */
    class CompletionCounter(
            private var remaining: Int,
            private val callback: CompletionCallback
    ) : CompletionCallback {
        @MainThread
        override fun onCompleted() {
            assertMainThread("completedCallback")
            // Callbacks past zero drive remaining negative, so the caller is notified only once.
            remaining--
            if (remaining == 0) {
                callback.onCompleted()
            }
        }
    }


}
