/*
 * Keeps the signed-in user's state in caches that share one CacheManager under a single group:
 * login info, shop permission data, the current shop id, time zone, cookie and a saved account
 * list. It offers reads, writes and clears over them. Multi-step writers pass flush=false to the
 * cache calls and then call storage.flush() once, so their changes are persisted together.
 * Account-list reads first call migrateLegacyAccount, which can add the logged-in user to the list
 * at most once per store instance. The companion holds one lazily created shared instance.
 */
package com.bralelix.seller.user.impl.data.cache

import app.cache2.CacheManager
import app.preference.PreferenceManager2
import cache.ShopIdCache
import cache.StorePermissionCache
import cache.TimeZoneCache
import cache.UserAccountListCache
import cache.UserCookieCache
import cache.UserInfoCache
import com.bralelix.seller.user.impl.data.cache.shoppermission.ShopPermissionCacheInfo
import com.bralelix.seller.user.impl.data.pojo.LoginResponse
import com.bralelix.seller.user.service.pojo.AccountItem
import com.bralelix.seller.user.service.pojo.LoginInfo
import com.bralelix.seller.user.service.pojo.ShopAccountInfo
import com.bralelix.seller.user.service.pojo.ShopItem
import appcontext.AppContextHolder
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 用户登录数据持久化
 */
class LoginStorageStore {

    /**
     * Every cache below is built on this one manager, so a single flush here covers changes made
     * through any of them.
     */
    val storage = CacheManager(AppContextHolder.getContext())

    /**
     * 登录信息缓存
     */
    private val loginInfoCache = UserInfoCache(storage, GROUP_USER)

    /**
     * 卖家店铺信息
     */
    private val shopPermissionCache = StorePermissionCache(storage, GROUP_USER)

    /**
     * 店铺id
     */
    private val shopIdCache = ShopIdCache(storage, GROUP_USER)

    /**
     * 时区缓存
     */
    private val zoneCache = TimeZoneCache(storage, GROUP_USER)

    /**
     * Cookie 缓存
     */
    private val cookieCache = UserCookieCache(storage, GROUP_USER)

    /**
     * 子账户缓存
     */
    private val accountItemCache = UserAccountListCache(storage, GROUP_USER)

    /**
     * Account Merged Flag ，Only One Thread Safe
     * @see ensureAccountsMerged
     */
    private val accountMerged = AtomicBoolean(false)

    /**
     * 清除登录状态
     */
    @JvmOverloads
    fun clearLoginState(clearToken: Boolean = false) {
        // memberSeq is read before the login info is cleared, because afterwards there is no way
        // to find the account whose refresh token should be dropped.
        val memberSeq = loginInfoCache.getCachedData()?.memberSeq
        // 用户信息
        loginInfoCache.clear()
        // With clearToken, only the stored refresh token is nulled and not yet flushed. The
        // account itself stays in the list.
        if (clearToken && memberSeq != null) {
            // 清除token
            saveAccount(memberSeq, null, false)
        }
        // 店铺信息
        shopPermissionCache.clear()
        // 店铺ID
        shopIdCache.clear()
        // Cookie
        cookieCache.clear()
        // 时区缓存
        zoneCache.clear()

        // One flush covers all the clears above and the optional token update.
        storage.flush()
    }

    /**
     * 持久化缓存数据
     */
    fun clearCache() {
        // Only flushes pending writes; nothing is removed.
        storage.flush()
    }

    /**
     * 获取所有子账户信息
     */
    fun getAccountItems(): List<AccountItem>? {
        // compatible for user registered upgrade user
        migrateLegacyAccount()
        return accountItemCache.getCachedData()
    }

    fun getCookie(): String? {
        return cookieCache.getCachedData()
    }

    fun getCurrentAccount(): AccountItem? {
        // compatible for user registered upgrade user
        migrateLegacyAccount()
        // The current account is taken to be the first entry of the account list.
        return accountItemCache.getFirstAccount()
    }

    /**
     * 获取登录信息
     */
    fun getLoginInfo(): LoginInfo? {
        return loginInfoCache.getCachedData()
    }

    fun getCurrentShop(): ShopItem? {
        // Returns null if the permission cache, its result, or a matching shop for the cached shop
        // id is missing.
        return shopPermissionCache.getCachedData()?.run {
            shopPermissionResult?.findShopItem(shopIdCache.getCachedData())
        }
    }

    fun getShopAccountInfo(): ShopAccountInfo? {
        return shopPermissionCache.getCachedData()?.run {
            shopPermissionResult?.accountInfo
        }
    }

    fun getInfoVersion(): String? {
        return shopPermissionCache.getCachedData()?.run {
            shopPermissionResult?.infoVersion
        }
    }

    fun getShopList(): List<ShopItem>? {
        return shopPermissionCache.getCachedData()?.run {
            shopPermissionResult?.shopList
        }
    }

    /**
     * Returns true only for the one call that flips the in-memory flag from false to true. Later
     * calls, and calls after markAccountsMerged, get false. The stored preference is written as
     * true when not already set, but its earlier value does not affect the result.
     */
    fun ensureAccountsMerged(): Boolean {
        if (!accountMerged.get()) {
            val lastMerge = PreferenceManager2.getInstance(ACCOUNT_STORE).getBoolean(ACCOUNT_MERGED_KEY, false)
            if (!lastMerge) {
                PreferenceManager2.getInstance(ACCOUNT_STORE).putBoolean(ACCOUNT_MERGED_KEY, true)
            }
            // compareAndSet lets only one of several concurrent callers get true.
            return accountMerged.compareAndSet(false, true)
        }
        return false
    }

    /**
     * 获取当前时区缓存
     */
    fun getZone(): String? {
        return zoneCache.getCachedData()
    }


    /**
     * 兼容已注册的升级用户
     * 用户已登录
     * 用户信息已缓存
     * 用户子账户列表缓存未有该用户信息
     */
    @Deprecated(message = "for 兼容已注册的升级用户")
    fun migrateLegacyAccount(flush: Boolean = true): Boolean {
        // Runs the migration only when ensureAccountsMerged returns true, and only for valid
        // cached login info.
        if (!ensureAccountsMerged()) {
            return false
        }
        val loginInfo = loginInfoCache.getCachedData() ?: return false
        if (!loginInfo.isValid()) return false
        // Adds an entry only if no account with this memberSeq is in the list yet.
        if (accountItemCache.findAccount(loginInfo.memberSeq) == null) {
            val accountItem = AccountItem(loginInfo)
            // Fallback example: if loginId is null and email is "a@b", loginName is "a@b"; if both
            // are null, it is the empty string.
            accountItem.loginName = loginInfo.loginId ?: loginInfo.email ?: ""
            // The account name from shop permission data takes precedence over the one in login
            // info.
            val accountName = shopPermissionCache.getCachedData()?.shopPermissionResult?.accountInfo?.accountName
            accountItem.accountName = accountName ?: loginInfo.accountName
            val shopId = shopIdCache.getCachedData()
            // A null or empty cached shop id leaves the new item's shopId as AccountItem set it.
            if (!shopId.isNullOrEmpty()) {
                accountItem.shopId = shopId
            }
            // True means an account was added; callers use this to skip their own account update.
            accountItemCache.addAccount(accountItem, flush)
            return true
        }
        return false
    }

    fun getAccountByUserId(userId: Long): AccountItem? {
        // Looks the account up without changing the stored list.
        return accountItemCache.findAccount(userId)
    }

    fun removeAccountByUserId(userId: Long): AccountItem? {
        return accountItemCache.removeAccount(userId, true)
    }

    /**
     * After this, ensureAccountsMerged returns false, so the legacy migration no longer runs. The
     * preference is written only by the call that flips the flag.
     */
    fun markAccountsMerged() {
        if (accountMerged.compareAndSet(false, true)) {
            PreferenceManager2.getInstance(ACCOUNT_STORE).putBoolean(ACCOUNT_MERGED_KEY, true)
        }
    }

    /**
     * 保存cookie 数据
     */
    fun saveCookie(cookie: String?): Boolean {
        return cookieCache.saveCache(cookie)
    }

    /**
     * 设置时区
     */
    fun setZone(zone: String?) {
        // A null zone is stored as an empty string.
        zoneCache.saveCache(zone ?: "")
    }

    /**
     * 保存账号信息
     */
    fun saveAccount(userId: Long, refreshToken: String?, flush: Boolean) {
        accountItemCache.updateRefreshToken(userId, refreshToken, flush)
    }

    fun saveLoginResponse(response: LoginResponse): Boolean {
        // The merged flag is set first so that later reads do not run the legacy migration; this
        // response adds the account itself below.
        markAccountsMerged()
        // If login info or shop permission fails to save, the partial state is cleared, keeping
        // tokens, and false is returned.
        if (!loginInfoCache.setCache(response.loginInfo)) {
            clearLoginState(false)
            return false
        }
        if (!shopPermissionCache.setCache(response.shopResponse)) {
            clearLoginState(false)
            return false
        }
        shopIdCache.setCache(response.currentShopItem.shopId)
        val account = AccountItem(response.loginInfo)
        account.loginName = response.loginReq.account
        account.accountName = response.shopResponse.shopPermissionResult.accountInfo?.accountName ?: response.loginInfo.accountName
        account.shopId = response.currentShopItem.shopId
        // The account is added without flushing so the single flush below persists everything
        // together.
        accountItemCache.addAccount(account, false)

        storage.flush()

        return true
    }

    fun switchShop(shop: ShopItem?) {
        // Acts only when the shop id actually changes and a user is logged in.
        if (shopIdCache.getCachedData() != shop?.shopId) {
            val userId = loginInfoCache.getCachedData()?.memberSeq
            if (userId != null) {
                // The new shop id must be cached before migration, because migrateLegacyAccount
                // copies it into a newly added account. Only when no account was added is the
                // existing entry's shop id updated.
                shopIdCache.setCache(shop?.shopId)
                // compatible for user registered upgrade user
                if (!migrateLegacyAccount(false)) {
                    accountItemCache.updateShopId(userId, shop?.shopId, false)
                }
                storage.flush()
            }
        }
    }

    fun saveShopPermission(cacheInfo: ShopPermissionCacheInfo?): Boolean {
        return shopPermissionCache.saveCache(cacheInfo)
    }

    /**
     * 存储用户token
     */
    fun saveTokens(
            userId: Long,
            accessToken: String,
            refreshToken: String,
            accessTokenTimeOut: Long,
            accessTokenExpiredTime: Long
    ): Boolean {
        val code = loginInfoCache.updateToken(userId, accessToken, refreshToken, accessTokenTimeOut, accessTokenExpiredTime, false)
        // Only the bit with value 2 triggers the account refresh-token update. The method returns
        // true for any positive code; for example, 3 updates the account and returns true, while 1
        // returns true without updating it.
        val updated = (code and 2) != 0
        if (updated) {
            // compatible for user registered upgrade user
            if (!migrateLegacyAccount(false)) {
                saveAccount(userId, refreshToken, false)
            }
        }
        storage.flush()
        return code > 0
    }

    companion object {

        private const val GROUP_USER = "group_user"

        private const val ACCOUNT_STORE = "user_store"

        private const val ACCOUNT_MERGED_KEY = "key_account_merged"

        /**
         * Kotlin's default lazy is synchronized, so only one instance is created even under
         * concurrent first access.
         */
        val instance: LoginStorageStore by lazy { LoginStorageStore() }
    }
}
