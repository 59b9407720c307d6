/*
 * Caches the current LoginInfo as fastjson text through EncryptedCacheOperation and updates its
 * tokens in place. serialize and deserialize convert between the object and JSON; a write or parse
 * error prints its stack trace and yields null. updateToken reads the cached object with
 * getCachedData, compares and overwrites its token fields, and writes it back with saveCacheItem
 * or setCacheItem depending on flush.
 */
package cache

import app.cache2.CacheManager
import com.alibaba.fastjson.JSON
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.bralelix.seller.user.service.pojo.LoginInfo

class UserInfoCache(cacheManager: CacheManager, group: String)
    : EncryptedCacheOperation<LoginInfo>("UserCache", "UserCacheOperation", cacheManager, group, "key_cur_user_info", 1) {

    override fun serialize(data: LoginInfo?): String? {
        if (InstrumentAPI.support(surgeonFlag, "1644998901")) {
            return surgeonFlag!!.`surgeon$dispatch`("1644998901", arrayOf<Any?>(this, data)) as String?
        }
        try {
            return data?.let { JSON.toJSONString(it) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    override fun deserialize(src: String?): LoginInfo? {
        if (InstrumentAPI.support(surgeonFlag, "-1317988865")) {
            return surgeonFlag!!.`surgeon$dispatch`("-1317988865", arrayOf<Any?>(this, src)) as LoginInfo?
        }
        try {
            // Null or empty text returns null without calling the parser.
            return if (!src.isNullOrEmpty()) {
                JSON.parseObject(src, LoginInfo::class.java)
            } else {
                null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    // 0 means no change
    // 1 means access_token changed
    // 2 means refresh_token changed
    @JvmOverloads
    fun updateToken(userId: Long, accessToken: String, refreshToken: String, accessTokenTimeOut: Long, accessTokenExpiredTime: Long, flush: Boolean): Int {
        if (InstrumentAPI.support(surgeonFlag, "1008247712")) {
            return surgeonFlag!!.`surgeon$dispatch`("1008247712", arrayOf<Any?>(this, userId, accessToken, refreshToken, accessTokenTimeOut, accessTokenExpiredTime, flush)) as Int
        }
        // Bit flags are combined with or, so 3 means both tokens changed; for example, a differing
        // refresh token alone returns 2.
        var accessTokenOrRefreshTokenChanged = 0
        val loginInfo: LoginInfo? = this.getCachedData()
        // Nothing is changed and 0 is returned when no info is cached or when its memberSeq
        // differs from userId.
        if (loginInfo != null && loginInfo.memberSeq == userId) {
            // The access token, its timeout and its expiry are compared as a group; a difference
            // in any one of them rewrites all three and sets bit 1.
            if (loginInfo.accessToken == accessToken && loginInfo.accessTokenTimeOut == accessTokenTimeOut && loginInfo.accessTokenExpiredTime == accessTokenExpiredTime) {
            } else {
                loginInfo.accessToken = accessToken
                loginInfo.accessTokenTimeOut = accessTokenTimeOut
                loginInfo.accessTokenExpiredTime = accessTokenExpiredTime
                accessTokenOrRefreshTokenChanged = accessTokenOrRefreshTokenChanged or 1
            }
            if (loginInfo.refreshToken != refreshToken) {
                loginInfo.refreshToken = refreshToken
                accessTokenOrRefreshTokenChanged = accessTokenOrRefreshTokenChanged or 2
            }
            if (accessTokenOrRefreshTokenChanged == 0) {
            } else {
                // flush picks saveCacheItem over setCacheItem; both receive the same object and
                // false as the second argument.
                if (flush) {
                    this.saveCacheItem(loginInfo, false)
                } else {
                    this.setCacheItem(loginInfo, false)
                }
            }
        }
        return accessTokenOrRefreshTokenChanged
    }

    companion object {
        @Transient
        private var surgeonFlag: ISurgeon? = null

    }
}
