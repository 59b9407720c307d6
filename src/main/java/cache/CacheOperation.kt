/*
 * Keeps one versioned CacheManager entry in storage and memory. Subclasses supply serialize and
 * deserialize, and may override encrypt and decrypt, which pass the string through by default. A
 * read goes through readCachedString, decrypt and deserialize once, holds the result in cachedData
 * and marks loaded. A write serializes, encrypts and puts the string, and replaces cachedData only
 * on success. The save methods flush the manager and the set methods do not. The clear, read and
 * write methods are synchronized on the instance, so they never interleave.
 */
package cache

import android.text.TextUtils
import app.cache2.CacheManager
import app.velvarex.SpmTracker
import com.bralelix.service.utils.Logger2

abstract class CacheOperation<Data : Any>(
    @JvmField protected val tag: String,
    @JvmField protected val bizPrefix: String,
    @JvmField protected val cacheManager: CacheManager,
    @JvmField protected val cacheGroup: String,
    @JvmField protected val cacheKey: String,
    @JvmField protected val cacheVersion: Int
) {

    /**
     * A null result from decrypt reaches getCachedData as a missing string, so the cached value
     * becomes null.
     */
    open fun decrypt(cache: String): String? = cache

    open fun encrypt(data: String): String? = data

    protected abstract fun serialize(data: Data?): String?

    protected abstract fun deserialize(src: String?): Data?

    /**
     * 要读取的cache数据
     */
    @Volatile
    @JvmField
    protected var cachedData: Data? = null

    /**
     * 已经读取的标志
     */
    @Volatile
    protected var loaded: Boolean = false

    /**
     * Removes the stored entry without flushing and drops the in-memory copy. loaded stays true,
     * so later getCachedData calls return null instead of reading storage again.
     */
    @Synchronized
    open fun clear() {
        clearCache(flush = false)
    }

    /**
     * Failures from the manager are logged and swallowed, and cachedData is reset whether or not
     * the removal succeeded.
     */
    private fun clearCache(flush: Boolean) {
        try {
            Logger2.info(tag, "$bizPrefix start remove cache")
            cacheManager.removeIndexed(cacheGroup, cacheKey, cacheVersion)
            if (flush) {
                cacheManager.flush()
            }
        } catch (e: Exception) {
            Logger2.error(tag, e.toString())
            e.printStackTrace()
        }
        cachedData = null
        Logger2.info(tag, "$bizPrefix end remove cache")
    }

    @Synchronized
    fun getCachedData(): Data? {
        // Only the first call reads storage; after that the in-memory value is returned, even when
        // it is null.
        if (!loaded) {
            val startTime = System.currentTimeMillis()
            val cachedString = readCachedString()
            Logger2.debug(tag, "$bizPrefix getCachedString, result length:${cachedString?.length ?: 0}")
            // An empty or missing string skips deserialize and caches null.
            if (TextUtils.isEmpty(cachedString)) {
                cachedData = null
            } else {
                // If deserialize throws, the error is logged and reported as a UserCache getcache
                // event with the key data and string length, and the cached value becomes null.
                cachedData = cachedString?.let { src ->
                    runCatching { deserialize(src) }
                        .onFailure {
                            Logger2.logThrowable(tag, it)
                            SpmTracker.trackSpmEvent(
                                "UserCache",
                                "getcache",
                                params = mapOf(
                                    "error" to it.toString(),
                                    "cacheGroup" to cacheGroup,
                                    "cacheKey" to cacheKey,
                                    "cacheVersion" to cacheVersion.toString(),
                                    "bizPrefix" to bizPrefix,
                                    "cachedStringLength" to src.length.toString()
                                )
                            )
                        }
                        .getOrNull()
                }
            }
            // Set even after a failed parse, so a corrupt entry is not read or reported again.
            loaded = true
            Logger2.debug(tag, "$bizPrefix getCache in thread:${Thread.currentThread().name}, cost:${System.currentTimeMillis() - startTime}")
        }
        return cachedData
    }

    private fun readCachedString(): String? {
        Logger2.info(tag, "$bizPrefix start getCachedString")
        var cachedString: String? = null
        try {
            // An empty raw value returns null before decrypt runs. If reading or decrypting
            // throws, the error is logged and the method returns null.
            val rawString = cacheManager.getIndexedString(cacheGroup, cacheKey, cacheVersion)
            if (rawString.isNullOrEmpty()) {
                Logger2.info(tag, "$bizPrefix getCachedString is empty")
                return null
            }
            cachedString = decrypt(rawString)
            if (cachedString.isNullOrEmpty()) {
                Logger2.info(tag, "$bizPrefix cachedString is empty")
            } else {
                Logger2.info(tag, "$bizPrefix cachedString length: ${cachedString.length}")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Logger2.error(tag, e.toString())
        }
        Logger2.info(tag, "$bizPrefix end getCachedString")
        return cachedString
    }

    @Synchronized
    fun saveCache(data: Data?): Boolean {
        return saveCacheItem(data, true)
    }

    @Synchronized
    fun saveCacheItem(data: Data?, clearWhenError: Boolean): Boolean {
        // On failure cachedData keeps what updateCacheItemImpl left: null if clearWhenError caused
        // a clear, otherwise the old value.
        val result = updateCacheItemImpl(data, clearWhenError, flushOnEnd = true)
        if (result) {
            cachedData = data
            return true
        }
        return false
    }

    private fun updateCacheItemImpl(data: Data?, clearWhenError: Boolean, flushOnEnd: Boolean): Boolean {
        var succeeded = true
        val startTime = System.currentTimeMillis()
        Logger2.info(tag, "$bizPrefix start updateCacheItemImpl")

        // runCatching is inline, so each return true leaves updateCacheItemImpl at once as a
        // success with no put. Null data clears the entry, flushing per flushOnEnd. A null or
        // empty serialized string clears it without flushing.
        val encryptedString = runCatching {
            if (data == null) {
                clearCache(flush = flushOnEnd)
                return true
            }
            val rawData = serialize(data)
            if (rawData.isNullOrEmpty()) {
                clearCache(flush = false)
                return true
            }
            encrypt(rawData)
        }.onFailure {
            Logger2.error(tag, it.toString())
            it.printStackTrace()
            succeeded = false
        }.getOrNull()

        if (succeeded) {
            cacheManager.putIndexedString(cacheGroup, cacheKey, encryptedString, cacheVersion)
            if (flushOnEnd) { cacheManager.flush() }
        } else {
            // With clearWhenError, a throwing serialize or encrypt also removes the stored entry
            // and nulls cachedData; otherwise both are left as they were.
            if (clearWhenError) {
                clearCache(flush = flushOnEnd)
            }
        }
        Logger2.info(tag, "$bizPrefix end updateCacheItemImpl, result:$succeeded")
        Logger2.debug(tag, "$bizPrefix updateCache in thread:${Thread.currentThread().name}, cost:${System.currentTimeMillis() - startTime}")

        return succeeded
    }

    @Synchronized
    fun setCache(data: Data?): Boolean {
        return setCacheItem(data, true)
    }

    @Synchronized
    open fun setCacheItem(data: Data?, clearWhenError: Boolean): Boolean {
        // Same as saveCacheItem, but the manager is never flushed, including on the clear paths
        // for null data and errors.
        val result = updateCacheItemImpl(data, clearWhenError, flushOnEnd = false)
        if (result) {
            cachedData = data
            return true
        }
        return false
    }
}
