/*
 * Stores a CacheOperation's strings encrypted by routing encrypt and decrypt through the
 * SecurityGuardManager dynamic data encryption component, fetched from the application context on
 * each call. If either direction throws, CacheOperation logs the error and treats the read or
 * write as failed.
 */
package cache

import com.taobao.wireless.security.sdk.SecurityGuardManager
import app.cache2.CacheManager
import appcontext.AppContextHolder

abstract class EncryptedCacheOperation<Data : Any>(tag: String,
                                                   bizPrefix: String,
                                                   cacheManager: CacheManager,
                                                   cacheGroup: String,
                                                   cacheKey: String,
                                                   cacheVersion: Int)
    : CacheOperation<Data>(tag, bizPrefix, cacheManager, cacheGroup, cacheKey, cacheVersion) {

    override fun decrypt(cache: String): String? {
        return SecurityGuardManager.getInstance(AppContextHolder.getContext()).dynamicDataEncryptComp.dynamicDecryptDDp(cache)
    }

    override fun encrypt(data: String): String? {
        return SecurityGuardManager.getInstance(AppContextHolder.getContext()).dynamicDataEncryptComp.dynamicEncryptDDp(data)
    }
}
