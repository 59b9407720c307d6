/*
 * String cache fixed to key key_time_zone at version 1, with only the group supplied by the
 * caller.
 */
package cache

import app.cache2.CacheManager

class TimeZoneCache(cacheManager: CacheManager, group: String)
    : StringCache("TimeZoneCache", "TimeZoneOperation", cacheManager, group, "key_time_zone", 1) {

    companion object {
    }
}
