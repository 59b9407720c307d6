/*
 * Persists a ShopPermissionCacheInfo through EncryptedCacheOperation under key
 * key_cur_user_shop_permission_list. It stores only the object's cachedRespString and rebuilds the
 * object from that string with ShopPermissionCacheInfo.buildCacheInfo on read. Both directions can
 * be taken over by a hook in surgeonFlag.
 */
package cache

import app.cache2.CacheManager
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.bralelix.seller.user.impl.data.cache.shoppermission.ShopPermissionCacheInfo

class StorePermissionCache(cacheManager: CacheManager, group: String)
    : EncryptedCacheOperation<ShopPermissionCacheInfo>("UserCacheStorePermission", "StorePermissionOperation", cacheManager, group, "key_cur_user_shop_permission_list", 1) {

    override fun serialize(data: ShopPermissionCacheInfo?): String? {
        if (InstrumentAPI.support(surgeonFlag, "-1888348724")) {
            return surgeonFlag!!.`surgeon$dispatch`("-1888348724", arrayOf<Any?>(this, data)) as String?
        }
        // A null info yields a null string, and no field other than the raw response text is
        // written.
        return data?.cachedRespString
    }

    override fun deserialize(src: String?): ShopPermissionCacheInfo? {
        if (InstrumentAPI.support(surgeonFlag, "415197402")) {
            return surgeonFlag!!.`surgeon$dispatch`("415197402", arrayOf<Any?>(this, src)) as ShopPermissionCacheInfo?
        }
        return ShopPermissionCacheInfo.buildCacheInfo(src)
    }

    companion object {
        @Transient
        private var surgeonFlag: ISurgeon? = null

    }
}
