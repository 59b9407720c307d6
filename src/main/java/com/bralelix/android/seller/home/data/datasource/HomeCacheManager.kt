/*
 * Caches home-page JSON in an AVFS file cache, wrapping each payload with its write time and a
 * version number so that reads can expire it. Keys are MD5 hashes of the configured source joined
 * to the caller's key, so entries are kept apart per source. Nothing is read or written when the
 * key or the source is empty. Reads delete expired or version-mismatched entries.
 */
package com.bralelix.android.seller.home.data.datasource

import app.homepage.HomeCacheConfig

import com.alibaba.fastjson.JSONObject
import com.taobao.alivfssdk.cache.AVFSCacheManager
import com.taobao.alivfssdk.cache.IAVFSCache
import com.taobao.orange.util.MD5Util

import env.ConfigProvider
import env.RuntimeManager

import kotlin.LazyThreadSafetyMode

/**
 * 首页 AVFS 文件缓存。
 */
class HomeCacheManager {

    @JvmField
    val fileCache: IAVFSCache? = AVFSCacheManager.getInstance().cacheForModule("home_data")?.fileCache

    /**
     * 读取缓存 JSON；若命中且在有效期内返回 JSONObject，否则返回 null
     */
    fun readCache(key: String): JSONObject? {
        val cacheKey = buildKey(key) ?: return null
        val cache = fileCache ?: return null
        val obj = cache.objectForKey(cacheKey) as JSONObject? ?: return null
        // An entry with no time counts as a miss but stays in the cache.
        val time = obj.getLong("time") ?: return null
        val version = obj.getInteger("version") ?: 1
        // The lifetime comes from config and defaults to one day (86400000 ms), so an entry
        // written 25 hours earlier is removed and null is returned.
        val cacheTime = HomeCacheConfig.getHomeDataCacheTime(86400000L)
        if (System.currentTimeMillis() - time > cacheTime || version != 1) {
            cache.removeObjectForKey(cacheKey)
            return null
        }
        return obj.getJSONObject("data")
    }

    /**
     * 写入缓存，附带写入时间与版本号
     */
    fun writeCache(key: String, data: JSONObject) {
        val cacheKey = buildKey(key) ?: return
        val wrapper = JSONObject().apply {
            put("time", System.currentTimeMillis())
            put("version", 1)
            put("data", data)
        }
        fileCache?.setObjectForKey(cacheKey, wrapper)
    }

    companion object {
        val instance: HomeCacheManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { HomeCacheManager() }

        private fun buildKey(key: String): String? {
            if (key.isEmpty()) return null
            val source = RuntimeManager.getProvider(ConfigProvider::class.java)?.source ?: return null
            if (source.isEmpty()) return null
            return MD5Util.md5("${source}_${key}")
        }
    }
}
