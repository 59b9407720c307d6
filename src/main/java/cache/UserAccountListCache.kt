/*
 * Stores the account list as a JSON array under "user_accounts", encrypted through
 * EncryptedCacheOperation. Each change builds or edits the list from getCachedData and writes the
 * whole list back. The write flushes when flush is true, the default, and only sets otherwise.
 * findAccount, removeAccount and both update methods ignore a userId of 0.
 */
package cache

import com.alibaba.fastjson.JSON
import com.bralelix.seller.user.service.pojo.AccountItem
import app.cache2.CacheManager

/**
 * 用于存储所有用户账号列表的信息
 */
class UserAccountListCache(cacheManager: CacheManager, group: String)
    : EncryptedCacheOperation<MutableList<AccountItem>>(
        "UserCacheAccountList",
        "AccountListOperation",
        cacheManager,
        group,
        "user_accounts",
        1) {

    companion object {}

    override fun serialize(data: MutableList<AccountItem>?): String? {
        // A null or empty list serializes to null, which makes the write path remove the stored
        // entry. So removing the last account clears storage while memory keeps an empty list.
        if (data.isNullOrEmpty()) {
            return null
        }
        return JSON.toJSONString(data)
    }

    override fun deserialize(src: String?): MutableList<AccountItem>? {
        if (src.isNullOrEmpty()) {
            return null
        }
        return JSON.parseArray(src, AccountItem::class.java)
    }

    @JvmOverloads
    fun addAccount(accountItem: AccountItem, flush: Boolean = true) {
        val oldList = getCachedData()
        // The new account goes first and any older entry with the same userId is dropped, so
        // re-adding an account moves it to the front.
        val newList: MutableList<AccountItem> = if (oldList.isNullOrEmpty()) {
            mutableListOf(accountItem)
        } else {
            // 最多保留最近10条的登录数据
            var count = 1
            ArrayList<AccountItem>(oldList.size + 1).also {
                it.add(accountItem)
                for (old in oldList) {
                    if (old.userId != accountItem.userId) {
                        count += 1
                        it.add(old)
                    }
                    // count includes the new item, so the list stops at 10 entries; for example,
                    // 12 other old accounts give the new one plus the first 9 old ones.
                    if (count >= 10) {
                        break
                    }
                }
            }
        }

        if (flush) {
            saveCache(newList)
        } else {
            setCache(newList)
        }
    }

    fun findAccount(userId: Long): AccountItem? {
        if (userId == 0L) {
            return null
        }
        return getCachedData()?.firstOrNull { it.userId == userId }
    }

    fun getFirstAccount(): AccountItem? {
        return getCachedData()?.firstOrNull()
    }

    @JvmOverloads
    fun removeAccount(userId: Long, flush: Boolean = true): AccountItem? {
        if (userId == 0L) {
            return null
        }

        val oldList = getCachedData()
        if (oldList.isNullOrEmpty()) {
            return null
        }
        var deleteItem: AccountItem? = null
        val newList = ArrayList<AccountItem>(oldList.size)
        oldList.forEach { oldItem ->
            if (oldItem.userId != userId) {
                newList.add(oldItem)
            } else {
                // If several items share the userId, all are removed and the last one is returned.
                deleteItem = oldItem
            }
        }
        // Nothing is written when no item matched.
        if (deleteItem == null) {
            return null
        }

        if (flush) {
            saveCache(newList)
        } else {
            setCache(newList)
        }
        return deleteItem
    }

    @JvmOverloads
    fun updateShopId(userId: Long, shopId: String?, flush: Boolean = true) {
        if (userId == 0L) { return }
        val account = findAccount(userId) ?: return
        // findAccount returns the element held in the cached list, so this assignment changes the
        // in-memory list directly. The whole list is then rewritten, and clearWhenError false
        // keeps the stored entry if the write fails.
        if (account.shopId == shopId) { return }
        account.shopId = shopId

        if (flush) {
            saveCacheItem(getCachedData(), clearWhenError = false)
        } else {
            setCacheItem(getCachedData(), clearWhenError = false)
        }
    }

    @JvmOverloads
    fun updateRefreshToken(userId: Long, refreshToken: String?, flush: Boolean = true) {
        if (userId == 0L) { return }
        val account = findAccount(userId) ?: return
        // Same in-place edit and full rewrite as updateShopId, applied to refreshToken.
        if (account.refreshToken == refreshToken) { return }
        account.refreshToken = refreshToken

        if (flush) {
            saveCacheItem(getCachedData(), clearWhenError = false)
        } else {
            setCacheItem(getCachedData(), clearWhenError = false)
        }
    }
}
