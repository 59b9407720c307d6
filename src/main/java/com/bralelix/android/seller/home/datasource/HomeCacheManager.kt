/*
 * Stores and reads per-account JSON snapshots in a disk cache module, wrapping each payload with
 * its write time and a format version. writeCache stamps the current time and DATA_VERSION around
 * the data. readCache returns the inner data only while the stamp is within the configured expiry
 * and the version matches; otherwise it deletes the entry. Both build the storage key by hashing
 * the account id from SysEnvProvider together with the caller's key, and do nothing when the key
 * is empty or no account id is available.
 */
package com.bralelix.android.seller.home.datasource

import com.taobao.alivfssdk.cache.AVFSCacheManager
import com.taobao.alivfssdk.cache.IAVFSCache
import com.taobao.orange.util.MD5Util
import config.CacheExpireConfig
import service.ServiceLocator
import service.SysEnvProvider

internal class HomeCacheManager {

    private val fileCache: IAVFSCache? =
        AVFSCacheManager.getInstance().cacheForModule("home_data")?.fileCache

    fun readCache(key: String): com.alibaba.fastjson.JSONObject? {
        val cacheKey = buildCacheKey(key) ?: return null
        val cache = fileCache ?: return null
        val cachedData = cache.objectForKey(cacheKey) as com.alibaba.fastjson.JSONObject? ?: return null
        val cacheTime = cachedData.getLong(KEY_CACHE_TIME) ?: return null
        // Entries without a version field count as version 1, so they still match while
        // DATA_VERSION is 1.
        val cacheVersion = cachedData.getInteger(KEY_VERSION) ?: 1
        val cacheExpire = CacheExpireConfig.getExpireTime(DAY_MILLS)
        val currentTime = System.currentTimeMillis()
        // The check is inclusive, so an entry written exactly cacheExpire ms ago is still
        // returned.
        return if (currentTime - cacheTime <= cacheExpire && cacheVersion == DATA_VERSION) {
            cachedData.getJSONObject(KEY_DATA)
        } else {
            cache.removeObjectForKey(cacheKey)
            null
        }
    }

    fun writeCache(key: String, data: com.alibaba.fastjson.JSONObject) {
        val cacheKey = buildCacheKey(key) ?: return
        val cachedData = com.alibaba.fastjson.JSONObject().apply {
            put(KEY_CACHE_TIME, System.currentTimeMillis())
            put(KEY_VERSION, DATA_VERSION)
            put(KEY_DATA, data)
        }
        fileCache?.setObjectForKey(cacheKey, cachedData)
    }

    companion object {
        private val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            HomeCacheManager()
        }

        fun getInstance(): HomeCacheManager = instance

        private fun buildCacheKey(key: String): String? {
            if (key.isEmpty()) {
                return null
            }
            val sysEnvProvider = ServiceLocator.getService(SysEnvProvider::class.java) ?: return null
            val aliid = sysEnvProvider.getAliId() ?: return null
            if (aliid.isEmpty()) return null
            return MD5Util.md5("${aliid}_$key")
        }

        /**
         * 数据版本号，升级格式后修改
         */
        private const val DATA_VERSION = 1

        private const val KEY_CACHE_TIME = "time"

        private const val KEY_VERSION = "version"

        private const val KEY_DATA = "data"

        private const val DAY_MILLS = 24 * 60 * 60 * 1000L
    }
}
