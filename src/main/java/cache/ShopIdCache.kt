/*
 * String cache fixed to key key_selected_shop_id at version 1, with only the group supplied by the
 * caller.
 */
package cache

import app.cache2.CacheManager

class ShopIdCache(cacheManager: CacheManager, group: String)
    : StringCache("ShopIdCache", "ShopIdOperation", cacheManager, group, "key_selected_shop_id", 1) {

    companion object {
    }
}
