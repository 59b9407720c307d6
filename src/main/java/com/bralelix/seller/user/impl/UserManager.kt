/*
 * Keeps the signed-in seller's session: login data, accounts and shops live in LoginStorageStore,
 * while the selected shop and shop account info are cached in memory. Each cache pairs its value
 * with a loaded flag under a read-write lock, so a stored null is not read again. Sign-in saves a
 * LoginResponse, fills the caches and network credentials, and then announces the login. Logout
 * clears storage, caches and AppContextHolder before it clears cookies and announces the logout.
 * switchAccount depends on that order, because it saves the new account only from the logout's
 * completion callback. Every event goes out both as an app-scoped broadcast Intent and through
 * UserCallbackManager.
 */
package com.bralelix.seller.user.impl

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Process
import seller.api.PreloadCookieRequest
import seller.api.ShopListRequest
import seller.api.TimeZoneRequest
import seller.api.TokenRefresher
import appcontext.AppContextHolder
import seller.user.callback.CompletionCallback
import seller.user.callback.DataCallback
import seller.user.callback.DetailedDataCallback
import seller.user.callback.RefreshTokenCallback
import seller.user.callback.SimpleCallback
import com.alibaba.aliexpress.gundam.init.GdmNetConfig
import com.alibaba.fastjson.JSON
import com.bralelix.seller.user.impl.data.cache.LoginStorageStore
import com.bralelix.seller.user.impl.data.cache.shoppermission.ShopPermissionCacheInfoWrapper
import com.bralelix.seller.user.impl.data.cache.shoppermission.ShopPermissionResponse
import com.bralelix.seller.user.impl.data.pojo.LoginResponse
import com.bralelix.seller.user.impl.data.pojo.RefreshTokenResult
import com.bralelix.seller.user.impl.data.pojo.TimeZoneFormat
import com.bralelix.seller.user.impl.data.exception.LoginException
import com.bralelix.seller.user.impl.data.pojo.req.LoginReq
import com.bralelix.seller.user.impl.data.repository.UserRepository
import com.bralelix.seller.user.service.callbacks.LoginResultListener
import io.reactivex.android.schedulers.AndroidSchedulers
import com.bralelix.seller.user.impl.utils.WebViewEnvHelper
import com.bralelix.seller.user.service.callbacks.UserCallbackManager
import com.bralelix.seller.user.service.exceptions.RefreshTokenException
import com.bralelix.seller.user.service.pojo.AccountItem
import com.bralelix.seller.user.service.pojo.LoginInfo
import com.bralelix.seller.user.service.pojo.ShopAccountInfo
import com.bralelix.seller.user.service.pojo.ShopItem
import com.bralelix.seller.user.service.pojo.ShopPermissionResult
import com.bralelix.seller.user.service.utils.LogoutType
import com.bralelix.service.task.task.BusinessResult
import com.bralelix.service.utils.Logger2
import io.reactivex.internal.functions.Functions
import io.reactivex.observers.DisposableSingleObserver
import java.util.LinkedHashMap
import java.util.TimeZone
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.withLock
import app.language.SellerLanguageManager
import app.monitor4.TrackUtil
import app.preference.PreferenceManager2
import app.error.BusinessResultSingle
import app.session.CookieUtils
import app.session.UserConfigManager
import io.reactivex.Single
import app.threadpool.PriorityThreadPools
import app.cache2.CacheManager
import app.user.task.LoginTask
import app.user.task.LogoutTask

/**
 * A process-wide singleton, so every field below is shared by all callers and all threads.
 */
object UserManager {

    private const val TAG = "UserManager"

    /**
     * Upper bound applied in refreshTokenWithRetry: a request for 5 retries is passed on as 3.
     */
    private const val REFRESH_MAX_RETRY_TIMES = 3

    /**
     * Bound to the main looper; results for DataCallback and the post-login tasks are delivered
     * through it rather than on the calling thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Wall-clock milliseconds of the last successful refresh or login. clearLoginContext resets it
     * to 0 so that a refresh right after logout is never skipped by the 5000 ms window.
     */
    private var lastRefreshTime: Long = 0L
    /**
     * Read from storage on every call, with no in-memory copy.
     */
    fun getAccountList(): List<AccountItem>? =
        LoginStorageStore.instance.getAccountItems()

    /**
     * Re-read from storage on each access; isLoggedIn and most guards below rely on this value.
     */
    val loginInfo: LoginInfo?
        get() = LoginStorageStore.instance.getLoginInfo()

    val currentAccountItem: AccountItem?
        get() = LoginStorageStore.instance.getCurrentAccount()

    /**
     * Read and written under shopLock, except that selectShop and parseSelectedShopInfo read it
     * directly.
     */
    @Volatile
    private var selectedShop: ShopItem? = null

    /**
     * Separates "never loaded" from "loaded as null", so after a logout sets null the getter does
     * not fall back to storage.
     */
    @Volatile
    private var selectedShopLoaded = false

    private val shopLock = ReentrantReadWriteLock()

    /**
     * Same pattern as selectedShop, guarded by accountLock.
     */
    @Volatile
    private var cachedShopAccountInfo: ShopAccountInfo? = null

    @Volatile
    private var shopAccountInfoLoaded = false

    private val accountLock = ReentrantReadWriteLock()

    /**
     * Fast path under the read lock. On a miss it falls through to loadShopAccountInfo, which
     * takes the write lock and reads storage. Two threads that miss together both reload, and the
     * later write wins.
     */
    fun getShopAccountInfo(): ShopAccountInfo? {
        accountLock.readLock().withLock {
            if (cachedShopAccountInfo != null || shopAccountInfoLoaded) {
                return cachedShopAccountInfo
            }
        }
        return loadShopAccountInfo()
    }

    /**
     * Marks the cache loaded even for null, so getters return null without touching storage until
     * loadShopAccountInfo runs again.
     */
    fun setShopAccountInfo(shopAccountInfo: ShopAccountInfo?) {
        accountLock.writeLock().withLock {
            cachedShopAccountInfo = shopAccountInfo
            shopAccountInfoLoaded = true
        }
    }

    fun getShopList(): List<ShopItem>? =
        LoginStorageStore.instance.getShopList()

    /**
     * Same scheme as getShopAccountInfo: the cached value under the read lock, otherwise a reload
     * from storage under the write lock.
     */
    fun getSelectedShop(): ShopItem? {
        shopLock.readLock().withLock {
            if (selectedShop != null || selectedShopLoaded) {
                return selectedShop
            }
        }
        return loadSelectedShop()
    }

    fun setSelectedShop(shop: ShopItem?) {
        shopLock.writeLock().withLock {
            selectedShop = shop
            selectedShopLoaded = true
        }
    }

    /**
     * Compares against the raw field without loading, so before the first load currentShopId is
     * null. Both outcomes are posted to the main thread. The equality check runs before the
     * isEmpty check, so re-selecting the current shop always succeeds.
     */
    fun selectShop(shop: ShopItem, dataCallback: DataCallback<Any?>?) {
        val newShopId = shop.shopId
        val currentShopId = selectedShop?.shopId

        if (newShopId == currentShopId) {
            dataCallback?.let { mainHandler.post { it.onSuccess(null) } }
            return
        }

        if (shop.isEmpty) {
            dataCallback?.let { mainHandler.post { it.onError("error_code_no_target_shop", null) } }
            return
        }

        applySelectedShop(shop, dataCallback)
    }

    /**
     * Matches on channelSellerId instead of shopId. Errors use the same codes as selectShop, and
     * success or failure is posted to the main handler.
     */
    fun selectShopByChannelSellerId(channelSellerId: String, dataCallback: DataCallback<Any?>?) {
        if (channelSellerId == selectedShop?.channelSellerId) {
            dataCallback?.let { mainHandler.post { it.onSuccess(null) } }
            return
        }

        val shopList = getShopList()
        if (shopList.isNullOrEmpty()) {
            dataCallback?.let { mainHandler.post { it.onError("error_code_no_shop_list", null) } }
            return
        }

        var targetShopItem: ShopItem? = null
        // The loop has no break, so when several entries share the channelSellerId the last one is
        // chosen.
        for (shopItem in shopList) {
            if (channelSellerId == shopItem.channelSellerId) {
                targetShopItem = shopItem
            }
        }

        if (targetShopItem == null) {
            dataCallback?.let { mainHandler.post { it.onError("error_code_no_target_shop", null) } }
            return
        }

        applySelectedShop(targetShopItem, dataCallback)
    }

    /**
     * Persists the switch first, then starts an async time-zone fetch for the new shop, then
     * updates the cache. The notification is posted last, so listeners see the updated cache, and
     * dataCallback succeeds only after the shop-changed notification.
     */
    fun applySelectedShop(shop: ShopItem, dataCallback: DataCallback<Any?>?) {
        LoginStorageStore.instance.switchShop(shop)
        loadTimeZone()
        setSelectedShop(shop)
        mainHandler.post { notifyShopSelected(shop, dataCallback) }
    }

    /**
     * Runs runUserInit on a dedicated thread at the highest Java priority; runUserInit then raises
     * the OS-level priority too.
     */
    fun startInitThread() {
        val th = Thread(Runnable {
            runUserInit()
        })
        th.name = "thread_user_init"
        th.priority = Thread.MAX_PRIORITY
        th.start()
    }

    /**
     * Copies the stored credentials into AppContextHolder; does nothing when no session is stored.
     */
    fun syncLocalUserInfo() {
        val userInfo = loginInfo
        if (userInfo != null) {
            initLocalUserInfo(userInfo)
        }
    }

    /**
     * Restores a stored session into the network layer and the cookie store. It passes false so
     * that reloading the selected shop sends no change notifications.
     */
    fun reloadLoginState() {
        val userInfo = loginInfo
        if (userInfo != null) {
            val loginStorageStore = LoginStorageStore.instance
            loginStorageStore.migrateLegacyAccount(true)
            GdmNetConfig.setLoginInfo(
                AppContextHolder.getContext(),
                userInfo.accessToken,
                userInfo.memberSeq.toString(),
                userInfo.aliId
            )
            CookieUtils.writeCookies(loginStorageStore.getCookie())
            parseSelectedShopInfo(false)
        }
    }

    /**
     * Fetches permissions only with a session, and its callback then refreshes the time zone.
     * WebViewEnvHelper is touched whether or not anyone is logged in.
     */
    fun initUserState() {
        if (isLoggedIn()) {
            loadShopPermissionList(ShopPermissionCallback())
        }
        WebViewEnvHelper.getInstance()
    }

    fun isLoggedIn(): Boolean = loginInfo != null

    /** The user group's cache, where the login history is kept (HistoryManager). */
    fun getCacheStore(): CacheManager = LoginStorageStore.instance.storage

    /**
     * On success only the time zone is reloaded; the permission result itself is ignored here.
     */
    private class ShopPermissionCallback : DetailedDataCallback<ShopPermissionResult?> {
        override fun onSuccess(data: ShopPermissionResult?) {
            loadTimeZone()
        }

        override fun onError(errorCode: String?, errorToastMsg: String?, errorLogMsg: String?) {
            // No special handling.
        }
    }

    /**
     * Always re-reads storage and overwrites the cache, even when already loaded, which is how
     * callers force a refresh.
     */
    fun loadShopAccountInfo(): ShopAccountInfo? {
        accountLock.writeLock().withLock {
            val accountInfo = LoginStorageStore.instance.getShopAccountInfo()
            cachedShopAccountInfo = accountInfo
            shopAccountInfoLoaded = true
            return accountInfo
        }
    }

    /**
     * Forced reload of the selected shop from storage, same as loadShopAccountInfo.
     */
    fun loadSelectedShop(): ShopItem? {
        shopLock.writeLock().withLock {
            val shopItem = LoginStorageStore.instance.getCurrentShop()
            selectedShop = shopItem
            selectedShopLoaded = true
            return shopItem
        }
    }

    /**
     * Takes the stored infoVersion before the request, so the response is compared with the
     * version current at request time; see handleShopPermissionResult.
     */
    fun loadShopPermissionList(apiCallback: DetailedDataCallback<ShopPermissionResult?>?) {
        Logger2.debug(TAG, "loadShopPermissionList")
        val loginStorageStore = LoginStorageStore.instance
        val infoVersionOld = loginStorageStore.getInfoVersion()
        val shopPermissionRequest = ShopListRequest(null)
        shopPermissionRequest.execute { businessResult: BusinessResult ->
            handleShopPermissionResult(
                infoVersionOld,
                apiCallback,
                businessResult
            )
        }
    }

    /**
     * Missing response data maps to an empty zone name, which is still stored.
     * getTimeZoneOrDefault treats that empty value as unset, and request errors leave the stored
     * zone unchanged.
     */
    private fun loadTimeZone() {
        val getTimeZone: (t: TimeZoneFormat) -> String = {
            it.data?.sellerZoneName ?: ""
        }

        Single.create(
            BusinessResultSingle(TimeZoneRequest())
        ).map(
            getTimeZone
        ).subscribe(object : DisposableSingleObserver<String>() {
            override fun onSuccess(name: String) {
                LoginStorageStore.instance.setZone(name)
            }

            override fun onError(e: Throwable) {
                // No special handling.
            }
        })
    }

    /**
     * The default entry point: final steps are posted to the main handler, while the logout work
     * itself runs on the background pool.
     */
    @JvmOverloads
    fun logout(
        logoutType: LogoutType,
        callback: SimpleCallback?,
        next: LoginInfo? = null,
        nextShop: ShopItem? = null,
        onCompletedCallback: CompletionCallback? = null
    ) {
        logoutWithHandler(mainHandler, logoutType, callback, next, nextShop, onCompletedCallback)
    }

    fun getAccountById(userId: Long) = LoginStorageStore.instance.getAccountByUserId(userId)

    /**
     * Compares the in-memory shop with a fresh read from storage. Example: old id 1 and new id 2
     * switch the stored shop and, when sendCallback is set, announce a change. The same id with
     * differing content announces a content change only. Two nulls announce nothing. The account
     * info is reloaded in every case.
     */
    fun parseSelectedShopInfo(sendCallback: Boolean) {
        Logger2.debug(TAG, "parseSelectedShopInfo")
        val oldShop = selectedShop
        val newShop = loadSelectedShop()
        Logger2.debug(TAG, "parseSelectedShopInfo mSelectedShopInfo ${selectedShop?.shopId}")
        val shopIdChanged = newShop?.shopId != oldShop?.shopId
        val shopContentChanged = if (!shopIdChanged) {
            // When oldShop is null the safe call yields null, which is not false, so no content
            // change is reported.
            oldShop?.contentEquals(newShop) == false
        } else {
            false
        }
        loadShopAccountInfo()
        if (shopIdChanged) {
            LoginStorageStore.instance.switchShop(newShop)
            if (sendCallback) {
                notifySelectShopChanged(newShop)
            }
        } else if (shopContentChanged && sendCallback) {
            notifySelectShopContentChanged(newShop)
        }
    }

    fun refreshToken(maxRetryTimes: Int, callback: RefreshTokenCallback?): Boolean =
        refreshTokenWithRetry(true, maxRetryTimes, callback)

    /**
     * Synchronized on the singleton, so concurrent refresh calls run one at a time and the 5000 ms
     * check sees the previous call's result.
     */
    @Synchronized
    fun refreshTokenWithRetry(
        autoLogoutWhenFail: Boolean,
        maxRetryTimes: Int,
        callback: RefreshTokenCallback?
    ): Boolean {
        var maxRetryTimes = maxRetryTimes
        Logger2.debug(
            TAG,
            "refreshToken, autoLogoutWhenFail:$autoLogoutWhenFail, maxRetryTimes:$maxRetryTimes"
        )
        val currentTime = System.currentTimeMillis()
        // Example: last success at t=10000 and a call at t=13000 give 3000 < 5000, so the network
        // is skipped and success is reported directly.
        if (currentTime - lastRefreshTime < 5000) {
            Logger2.debug(TAG, "duplicate refreshToken within 100ms, return suc directly")
            callback?.onRefreshSuccess()
            return true
        }
        if (maxRetryTimes > REFRESH_MAX_RETRY_TIMES) maxRetryTimes =
            REFRESH_MAX_RETRY_TIMES

        var isSuccess = false
        val userInfo = loginInfo
        // Both checks read storage separately; the refresh goes ahead only when both see a
        // session.
        if (isLoggedIn() && userInfo != null) {
            TokenRefresher.refreshToken(
                userInfo,
                maxRetryTimes,
                object : TokenRefresher.RefreshTokenCallback {
                    override fun onSuccess(refreshTokenResult: RefreshTokenResult?) {
                        // lastRefreshTime advances only when the new tokens were saved, so a
                        // failed save does not suppress the next attempt.
                        isSuccess = updateRefreshedToken(userInfo, refreshTokenResult, callback)
                        if (isSuccess) {
                            lastRefreshTime = System.currentTimeMillis()
                        }
                    }

                    override fun onFailure(errCode: Int, errMsg: String?) {
                        // Logout runs before the failure callback, with SESSION_OUTDATED. The
                        // callback always receives OTHER_REASON, whatever errCode was.
                        if (autoLogoutWhenFail) {
                            logout(
                                LogoutType.SESSION_OUTDATED,
                                object : SimpleCallback {
                                    override fun onFinished() {
                                        // No special handling.
                                    }
                                })
                        }
                        isSuccess = false
                        callback?.onRefreshFailed(
                            RefreshTokenException(
                                RefreshTokenException.Type.OTHER_REASON,
                                errMsg,
                                null
                            )
                        )
                    }
                })
        } else {
            // With no session the callback is wrapped in a LogoutTask posted to the main thread,
            // not failed directly.
            callback?.let { mainHandler.post(LogoutTask(it)) }
            isSuccess = false
        }
        Logger2.info(TAG, "refreshToken isSuccess:$isSuccess")
        // This is whatever isSuccess holds when TokenRefresher.refreshToken returns, so it
        // reflects the outcome only if the callback has already run by then.
        return isSuccess
    }

    /**
     * Refuses the result if the user logged out (USER_NOT_LOGIN) or if the stored session no
     * longer equals the one the refresh began with (OTHER_REASON), so late responses cannot
     * overwrite a newer account.
     */
    fun updateRefreshedToken(
        operateLoginInfo: LoginInfo,
        loginResult: RefreshTokenResult?,
        refreshTokenCallback: RefreshTokenCallback?
    ): Boolean {
        val userInfo = loginInfo
        if (userInfo == null) {
            refreshTokenCallback?.onRefreshFailed(
                RefreshTokenException(
                    RefreshTokenException.Type.USER_NOT_LOGIN,
                    "user has logout",
                    null
                )
            )
            return false
        }
        if (operateLoginInfo != userInfo) {
            refreshTokenCallback?.onRefreshFailed(
                RefreshTokenException(
                    RefreshTokenException.Type.OTHER_REASON,
                    "user changed",
                    null
                )
            )
            return false
        }
        val loginStorageStore = LoginStorageStore.instance
        // Null result fields are saved as "" and 0. The last argument is now in seconds plus the
        // original session's timeout: now 1000 s with a timeout of 3600 gives 4600.
        if (loginStorageStore.saveTokens(
                userInfo.memberSeq,
                loginResult?.accessToken ?: "",
                loginResult?.refreshToken ?: "",
                loginResult?.accessTokenTimeOut ?: 0L,
                System.currentTimeMillis() / 1000 + operateLoginInfo.accessTokenTimeOut
            )
        ) {
            // After a successful save, it updates the network layer, re-syncs AppContextHolder
            // from storage, and posts LoginTask with the caller's callback. It returns true
            // without waiting for that task.
            GdmNetConfig.setLoginInfo(
                AppContextHolder.getContext(),
                userInfo.accessToken,
                userInfo.memberSeq.toString(),
                userInfo.aliId
            )
            syncLocalUserInfo()
            mainHandler.post(LoginTask(userInfo, refreshTokenCallback))
            return true
        } else {
            refreshTokenCallback?.onRefreshFailed(
                RefreshTokenException(
                    RefreshTokenException.Type.OTHER_REASON,
                    "save tokens failed",
                    null
                )
            )
            return false
        }
    }

    /**
     * Tracking is sent first, even with no session. Without a session the callbacks fire directly,
     * or are posted when a handler is given, and nothing is cleared. A null handler makes the
     * whole logout synchronous on the caller's thread. Otherwise the work moves to the background
     * pool and only the final step returns to the handler.
     */
    fun logoutWithHandler(
        handler: Handler?,
        logoutType: LogoutType,
        callback: SimpleCallback?,
        next: LoginInfo?,
        nextShop: ShopItem?,
        onCompletedCallback: CompletionCallback?
    ) {
        Logger2.debug(TAG, "logout called")
        // LogoutType values other than the three listed are tracked as "unknown".
        val tag: String = when (logoutType) {
            LogoutType.USER_BEHAVIOR -> "user"
            LogoutType.SESSION_OUTDATED -> "sessionInvalid"
            LogoutType.SWITCH_ACCOUNT -> "switchAccount"
            else -> "unknown"
        }

        val properties = LinkedHashMap<String, String>()
        properties["trigger"] = tag
        TrackUtil.trackButtonClick("Page_AESeller_Login", "logout_Click", properties)

        val currentLoginInfo = loginInfo
        if (currentLoginInfo == null) {
            if (handler == null) {
                callback?.onFinished()
                onCompletedCallback?.onCompleted()
            } else if (callback != null || onCompletedCallback != null) {
                handler.post(Runnable {
                    callback?.onFinished()
                    onCompletedCallback?.onCompleted()
                })
            }
            return
        }

        if (handler == null) {
            Logger2.debug(TAG, "logout updateUserInfo to null")
            runLogoutTask(null, logoutType, callback, currentLoginInfo, next, nextShop, onCompletedCallback)
        } else {
            Logger2.debug(TAG, "logout updateUserInfo to null")
            runInBackground(Runnable {
                runLogoutTask(handler, logoutType, callback, currentLoginInfo, next, nextShop, onCompletedCallback)
            })
        }
    }

    /**
     * Only USER_BEHAVIOR clears the refresh token and, when the member API upgrade is on, tells
     * the server. Its result and errors are discarded by the empty consumers, and only exceptions
     * thrown during the call itself are caught. The login context is cleared before performLogout,
     * so logout listeners already see the cleared state.
     */
    @SuppressLint("CheckResult")
    fun runLogoutTask(
        handler: Handler?,
        logoutType: LogoutType,
        callback: SimpleCallback?,
        currentLoginInfo: LoginInfo,
        next: LoginInfo?,
        nextShop: ShopItem?,
        onCompletedCallback: CompletionCallback?
    ) {
        val shouldClearRefreshToken = logoutType == LogoutType.USER_BEHAVIOR
        if (shouldClearRefreshToken && UserConfigManager.isMemberApiUpgradeEnabled()) {
            try {
                UserRepository.instance.logout(currentLoginInfo)
                    .subscribe(Functions.emptyConsumer(), Functions.emptyConsumer())
            } catch (throwable: Exception) {
                Logger2.errorWithThrowable(TAG, "runLogoutTask logout error", throwable)
            }
        }

        clearLoginContext(shouldClearRefreshToken)

        if (handler == null) {
            performLogout(logoutType, callback, next, nextShop, onCompletedCallback)
        } else {
            handler.post(Runnable {
                performLogout(logoutType, callback, next, nextShop, onCompletedCallback)
            })
        }
    }

    /**
     * Resets every place that holds session data: the network config, storage, AppContextHolder
     * and both in-memory caches. The caches are marked loaded with null so they are not re-read
     * from storage, and the refresh window is reset as well.
     */
    fun clearLoginContext(clearRefreshToken: Boolean) {
        Logger2.debug(TAG, "clearLogoutContext")
        GdmNetConfig.logout(AppContextHolder.getContext())
        LoginStorageStore.instance.clearLoginState(clearRefreshToken)
        AppContextHolder.setAccessToken(null)
        AppContextHolder.setMemberSeq(null)
        AppContextHolder.setAliId(null)
        setSelectedShop(null)
        setShopAccountInfo(null)
        lastRefreshTime = 0L
    }

    /**
     * Cookies are cleared before the callbacks. next, nextShop and onCompletedCallback go only to
     * UserCallbackManager.notifyLogout, which is the only route to switchAccount's completion
     * wrapper.
     */
    fun performLogout(
        logoutType: LogoutType,
        callback: SimpleCallback?,
        next: LoginInfo?,
        nextShop: ShopItem?,
        onCompletedCallback: CompletionCallback?
    ) {
        CookieUtils.clearCookies(AppContextHolder.getContext(), null)
        callback?.let { it.onFinished() }
        notifyLogout(logoutType, next, nextShop, onCompletedCallback)
    }

    private fun runUserInit() {
        // A negative Android thread priority means higher scheduling priority; -8 is applied to
        // this init thread only.
        Process.setThreadPriority(-8)
        Logger2.info(TAG, "[user]:isLogined:" + isLoggedIn())
        syncLocalUserInfo()
    }

    /**
     * The trailing null makes the lambda return a value. The returned future is not kept.
     */
    fun runInBackground(runnable: Runnable) {
        val defaultPriorityExecutor = PriorityThreadPools.getDefaultPool()
        defaultPriorityExecutor.submit {
            runnable.run()
            null
        }
    }

    /**
     * Nothing changes unless saveLoginStore succeeds; otherwise the callback gets "save_data".
     * Caches are filled from the response, not storage. lastRefreshTime is set so a refresh within
     * 5000 ms is skipped. Cookie preload, the login notification and any language switch all
     * happen before callback.onSuccess.
     */
    private fun saveLoginResponse(response: LoginResponse, callback: DetailedDataCallback<LoginResponse>) {
        if (saveLoginStore(response)) {
            GdmNetConfig.setLoginInfo(
                AppContextHolder.getContext(),
                response.loginInfo.accessToken,
                response.loginInfo.memberSeq.toString(),
                response.loginInfo.aliId
            )
            setSelectedShop(response.currentShopItem)
            setShopAccountInfo(response.shopResponse.shopPermissionResult.accountInfo)
            lastRefreshTime = System.currentTimeMillis()
            initLocalUserInfo(response.loginInfo)
            loadAccountInfoCallback(null)
            notifyLogin(response.loginInfo, response.currentShopItem)
            val displayLanguage = response.shopResponse.shopPermissionResult.displayLanguage
            if (displayLanguage != null) {
                // An empty language code counts as absent. The app language is switched only for a
                // non-empty code that differs from the current one.
                var displayLanguage = if (displayLanguage.length > 0) {
                    displayLanguage
                } else {
                    null
                }
                if (displayLanguage != null && displayLanguage != SellerLanguageManager.getInstance().getLanguageCode()) {
                    val context: Context = AppContextHolder.getContext()
                    SellerLanguageManager.getInstance()
                        .switchLanguage(displayLanguage, context.getResources())
                }
            }
            callback.onSuccess(response)
        } else {
            callback.onError("save_data", null, "save data error")
        }
    }

    fun clearLoginStore() {
        LoginStorageStore.instance.clearCache()
    }

    /**
     * Returns the storage layer's own success flag; saveLoginResponse goes no further when it is
     * false.
     */
    fun saveLoginStore(loginResponse: LoginResponse): Boolean =
        LoginStorageStore.instance.saveLoginResponse(loginResponse)

    /**
     * Static for Java callers. memberSeq is stored as a string, and the token is masked in the
     * log.
     */
    @JvmStatic
    fun initLocalUserInfo(userInfo: LoginInfo) {
        AppContextHolder.setAccessToken(userInfo.accessToken)
        AppContextHolder.setMemberSeq(userInfo.memberSeq.toString())
        AppContextHolder.setAliId(userInfo.aliId)
        Logger2.debug(
            TAG,
            "initLocalUserInfoSync updateUserInfo: token:***,memberSeq:" + userInfo.memberSeq + ",aliId:" + userInfo.aliId
        )
    }

    /**
     * The older login page's second step, after its password login: the account's shop list, then
     * the session stored as for any sign-in (switchAccount); the listener hears on the main thread.
     */
    @JvmStatic
    fun loginWithShop(loginInfo: LoginInfo, accountName: String, listener: LoginResultListener) {
        // A LoginException keeps its own code and errorLogMsg. Any other throwable gets a code
        // from LoginException.getErrorCode and a null log message.
        UserRepository.instance.loginWithShop(LoginReq(accountName, null, "AESeller_Login"), loginInfo)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                listener.onShopLoginSuccess(response.loginInfo, response.shopResponse.shopPermissionResult)
            }, { e ->
                val loginException = e as? LoginException
                listener.onLoginFailure(
                    loginException?.code() ?: LoginException.getErrorCode(e),
                    e.message,
                    loginException?.errorLogMsg
                )
            })
    }

    /**
     * With no session the response is saved at once. Otherwise it first runs a synchronous
     * SWITCH_ACCOUNT logout on the caller's thread, which keeps the refresh token and skips the
     * server call. The new account is passed as next, and it is saved only when that logout's
     * completion callback fires.
     */
    @JvmStatic
    fun switchAccount(
        response: LoginResponse,
        callback: DetailedDataCallback<LoginResponse>
    ) {
        if (!isLoggedIn()) {
            saveLoginResponse(response, callback)
            return
        }

        val wrapper = object : CompletionCallback {
            override fun onCompleted() {
                saveLoginResponse(response, callback)
            }
        }
        logoutWithHandler(
            null,
            LogoutType.SWITCH_ACCOUNT,
            null,
            response.loginInfo,
            response.currentShopItem,
            wrapper
        )
    }

    /**
     * setPackage limits the broadcast to this app. With no context the broadcast is skipped, but
     * UserCallbackManager is still notified.
     */
    @JvmStatic
    @JvmOverloads
    fun notifyLogin(
        userInfo: LoginInfo, shop: ShopItem, onCompletedCallback: CompletionCallback? = null
    ) {
        Logger2.debug(TAG, "notifyLogin")
        AppContextHolder.getContext()?.let { context ->
            val intent = Intent("action_on_user_login")
            intent.setPackage(context.getPackageName())
            intent.putExtra("extra_user_info", userInfo)
            intent.putExtra("extra_shop", shop)
            context.sendBroadcast(intent)
        }
        UserCallbackManager.instance.notifyLogin(userInfo, shop, onCompletedCallback)
    }

    /**
     * The broadcast carries only the logout type. next and nextShop reach only UserCallbackManager
     * listeners.
     */
    @JvmStatic
    @JvmOverloads
    fun notifyLogout(
        logoutType: LogoutType,
        next: LoginInfo?,
        nextShop: ShopItem?,
        onCompletedCallback: CompletionCallback? = null
    ) {
        AppContextHolder.getContext()?.let { context ->
            val intent = Intent("action_on_user_logout")
            intent.setPackage(context.getPackageName())
            intent.putExtra("extra_logout_type", logoutType)
            context.sendBroadcast(intent)
        }
        UserCallbackManager.instance
            .notifyLogout(logoutType, next, nextShop, onCompletedCallback)
    }

    /**
     * Runs on the main thread via applySelectedShop. Listeners hear of the change before the
     * caller's callback succeeds.
     */
    private fun notifyShopSelected(
        shop: ShopItem,
        dataCallback: DataCallback<Any?>?
    ) {
        notifySelectShopChanged(shop)
        dataCallback?.let { it.onSuccess(null) }
    }

    /**
     * Does nothing, and never calls back, when logged out. The aliId is captured at request time
     * so that handleCookieResult can drop a response for a user who has since changed.
     */
    @JvmStatic
    fun loadAccountInfoCallback(callback: DataCallback<Any?>?) {
        val userInfo = loginInfo
        if (userInfo != null) {
            val reqUserId = userInfo.aliId
            val cookiesRequest = PreloadCookieRequest()
            cookiesRequest.execute { businessResult: BusinessResult ->
                handleCookieResult(callback, reqUserId, businessResult)
            }
        }
    }

    /**
     * The default is evaluated per call from the device zone. A stored null or empty zone falls
     * back to it.
     */
    @JvmStatic
    @JvmOverloads
    fun getTimeZoneOrDefault(defaultTimeZone: String = TimeZone.getDefault().id): String {
        val timeZone = LoginStorageStore.instance.getZone()
        return if (timeZone == null || timeZone.isEmpty()) {
            defaultTimeZone
        } else {
            timeZone
        }
    }

    /**
     * Calls back synchronously on the caller's thread, with null messages.
     */
    fun notifyNotLoggedIn(callback: RefreshTokenCallback) {
        callback.onRefreshFailed(
            RefreshTokenException(
                RefreshTokenException.Type.USER_NOT_LOGIN,
                null,
                null
            )
        )
    }

    /**
     * Cookies are preloaded without a callback, and the token is broadcast as "" if null before
     * the caller's callback fires.
     */
    fun handleRefreshTokenSuccess(
        userInfo: LoginInfo,
        callback: RefreshTokenCallback?
    ) {
        Logger2.debug(
            TAG,
            "handleRefreshTokenSuccess updateUserInfo: token:***,memberSeq:" + userInfo.memberSeq + ",aliId:" + userInfo.aliId
        )
        loadAccountInfoCallback(null)
        notifyRefreshToken(userInfo.accessToken ?: "", null)
        if (callback != null) callback.onRefreshSuccess()
    }

    /**
     * Success needs a String payload. The cookie is then saved, written to the cookie store, and
     * its time stamped in "refresh_cookie" preferences. On success a callback fires only if the
     * user is unchanged. A changed user is just logged, and a logged-out user is ignored, so in
     * both cases the callback never fires.
     */
    private fun handleCookieResult(
        callback: DataCallback<Any?>?,
        reqUserId: String?,
        businessResult: BusinessResult
    ) {
        if (businessResult.isSuccessful && businessResult.data is String) {
            val curLoginInfo = loginInfo
            if (curLoginInfo != null) {
                if (reqUserId == curLoginInfo.aliId) {
                    Logger2.debug(
                        TAG,
                        "loadCookiesAsync, suc"
                    )
                    LoginStorageStore.instance
                        .saveCookie(businessResult.data as String)
                    CookieUtils.writeCookies(businessResult.data as String)
                    PreferenceManager2.getInstance("refresh_cookie")
                        .putLong("lastUpdateTime", System.currentTimeMillis())
                    if (callback != null) {
                        mainHandler.post { notifySuccess(callback) }
                    }
                } else {
                    Logger2.debug(
                        TAG,
                        "loadCookiesAsync, suc, account not match, : reqUserId:" + reqUserId + ", curUserId" + curLoginInfo.aliId
                    )
                }
            }
        } else {
            Logger2.debug(
                TAG,
                "loadCookiesAsync, failed: " + businessResult.resultMsg
            )
            if (callback != null) mainHandler.post {
                notifyUpdateError(
                    callback,
                    businessResult
                )
            }
        }
    }

    /**
     * The broadcast extra can be null, but UserCallbackManager receives ShopItem.EMPTY instead.
     */
    @JvmStatic
    @JvmOverloads
    fun notifySelectShopChanged(
        shop: ShopItem?, callback: CompletionCallback? = null
    ) {
        AppContextHolder.getContext()?.let { context ->
            val intent = Intent("action_on_select_shop_changed")
            intent.setPackage(context.getPackageName())
            intent.putExtra("extra_shop", shop)
            context.sendBroadcast(intent)
        }
        UserCallbackManager.instance.notifyShopChanged(shop ?: ShopItem.EMPTY, callback)
    }

    /**
     * Only the broadcast action differs from notifySelectShopChanged. UserCallbackManager gets the
     * same notifyShopChanged call, so its listeners cannot tell the two events apart.
     */
    @JvmStatic
    @JvmOverloads
    fun notifySelectShopContentChanged(
        shop: ShopItem?, callback: CompletionCallback? = null
    ) {
        AppContextHolder.getContext()?.let { context ->
            val intent = Intent("action_on_select_shop_content_changed")
            intent.setPackage(context.getPackageName())
            intent.putExtra("extra_shop", shop)
            context.sendBroadcast(intent)
        }
        UserCallbackManager.instance.notifyShopChanged(shop ?: ShopItem.EMPTY, callback)
    }

    private fun notifySuccess(callback: DataCallback<Any?>) {
        callback.onSuccess(null)
    }

    /**
     * Passes the network result message as the error detail, under the fixed code "update_error".
     */
    private fun notifyUpdateError(callback: DataCallback<Any?>, businessResult: BusinessResult) {
        callback.onError("update_error", businessResult.resultMsg)
    }

    /**
     * Broadcasts the token to this app only, then tells UserCallbackManager listeners.
     */
    @JvmStatic
    @JvmOverloads
    fun notifyRefreshToken(token: String, callback: CompletionCallback? = null) {
        AppContextHolder.getContext()?.let { context ->
            val intent = Intent("action_on_refreshtoken_success")
            intent.setPackage(context.getPackageName())
            intent.putExtra("extra_token", token)
            context.sendBroadcast(intent)
        }
        UserCallbackManager.instance.notifyLoginWithToken(token, callback)
    }

    /**
     * A network failure gives "shopDataNetworkError". A JSON parse failure leaves data null but
     * still goes to buildCacheWrapper with the raw text. An invalid wrapper gives
     * "shopDataResultInvalid". An unchanged infoVersion succeeds without saving.
     */
    private fun handleShopPermissionResult(
        infoVersionOld: String?,
        apiCallback: DetailedDataCallback<ShopPermissionResult?>?,
        businessResult: BusinessResult
    ) {
        val rawData = businessResult.data
        if (businessResult.isSuccessful && rawData is String) {
            val data = try {
                JSON.parseObject<ShopPermissionResponse>(
                    rawData,
                    ShopPermissionResponse::class.java
                )
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            val cacheInfoWrapper =
                ShopPermissionCacheInfoWrapper.buildCacheWrapper(rawData, data)

            val cacheInfo = cacheInfoWrapper.cacheInfo
            if (cacheInfoWrapper.isSuccess && cacheInfo != null) {
                // Example: stored version "3" and fetched "4" save the new permissions. The shop
                // re-parse is posted to the main thread, while apiCallback runs at once on the
                // current thread, so it can run before the re-parse.
                if (cacheInfo.shopPermissionResult.infoVersion != infoVersionOld) {
                    val loginStorageStore = LoginStorageStore.instance
                    val resultUpdate = loginStorageStore.saveShopPermission(cacheInfo)
                    if (resultUpdate) {
                        mainHandler.post { parseSelectedShopInfo(true) }
                    }
                    Logger2.debug(
                        TAG,
                        "loadShopPermissionList not same, update result: $resultUpdate"
                    )
                    if (resultUpdate) {
                        // data?.data can be null here when the JSON failed to parse but the cache
                        // wrapper still succeeded.
                        apiCallback?.onSuccess(data?.data)
                    } else {
                        apiCallback?.onError(
                            "shopDataLocalUpdateError",
                            null,
                            "loadShopPermissionList not same, update result false, content:" + businessResult.data
                        )
                    }
                } else {
                    Logger2.debug(
                        TAG,
                        "loadShopPermissionList buildCacheInfo is same,return true"
                    )
                    apiCallback?.onSuccess(data?.data)
                }
            } else {
                Logger2.debug(
                    TAG,
                    "loadShopPermissionList buildCacheInfo is null,return false"
                )
                val errorContext = cacheInfoWrapper.errorContext
                apiCallback?.onError(
                    "shopDataResultInvalid",
                    errorContext?.first,
                    errorContext?.second
                )
            }
        } else {
            apiCallback?.onError(
                "shopDataNetworkError",
                businessResult.resultMsg,
                "network result error"
            )
        }
    }
}
