/*
 * Stores plain strings through EncryptedCacheOperation without transforming them. Serialize and
 * deserialize both return their argument unchanged, unless a hook in surgeonFlag takes over the
 * call.
 */
package cache

import app.cache2.CacheManager
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

open class RawStringCache(tag: String, bizPrefix: String, cacheManager: CacheManager, cacheGroup: String, cacheKey: String, cacheVersion: Int)
    : EncryptedCacheOperation<String>(tag, bizPrefix, cacheManager, cacheGroup, cacheKey, cacheVersion) {

    override fun serialize(data: String?): String? {
        // When InstrumentAPI.support accepts surgeonFlag for this id, the hook's result is cast
        // and returned, and the pass-through below is skipped.
        if (InstrumentAPI.support(surgeonFlag, "-554132163")) {
            return surgeonFlag!!.`surgeon$dispatch`("-554132163", arrayOf<Any?>(this, data)) as String?
        }
        return data
    }

    override fun deserialize(string: String?): String? {
        if (InstrumentAPI.support(surgeonFlag, "480000317")) {
            return surgeonFlag!!.`surgeon$dispatch`("480000317", arrayOf<Any?>(this, string)) as String?
        }
        return string
    }


    companion object {
        @Transient
        private var surgeonFlag: ISurgeon? = null

    }
}
