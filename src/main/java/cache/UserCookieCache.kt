/*
 * Binds a RawStringCache to the "key_cur_user_cookie" entry, version 1, in the given group.
 */
package cache

import app.cache2.CacheManager

class UserCookieCache(cacheManager: CacheManager, group: String)
    : RawStringCache(
        "UserCacheCookie",
        "CookieCacheOperation",
        cacheManager,
        group,
        "key_cur_user_cookie",
        1) {

    companion object
}
