/*
 * Identity serializer for string values stored through CacheOperation, unlike RawStringCache,
 * which goes through EncryptedCacheOperation. Each method returns its input unless a hook in
 * surgeonFlag handles the call.
 */
package cache

import app.cache2.CacheManager
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

open class StringCache(tag: String, bizPrefix: String, cacheManager: CacheManager, cacheGroup: String, cacheKey: String, cacheVersion: Int)
    : CacheOperation<String>(tag, bizPrefix, cacheManager, cacheGroup, cacheKey, cacheVersion) {

    override fun serialize(data: String?): String? {
        // A supported hook replaces the method entirely; its return is cast to String? and the
        // identity return below is skipped.
        if (InstrumentAPI.support(surgeonFlag, "630086381")) {
            return surgeonFlag!!.`surgeon$dispatch`("630086381", arrayOf<Any?>(this, data)) as String?
        }
        return data
    }

    override fun deserialize(string: String?): String? {
        if (InstrumentAPI.support(surgeonFlag, "1664218861")) {
            return surgeonFlag!!.`surgeon$dispatch`("1664218861", arrayOf<Any?>(this, string)) as String?
        }
        return string
    }


    companion object {
        @Transient
        private var surgeonFlag: ISurgeon? = null

    }
}
