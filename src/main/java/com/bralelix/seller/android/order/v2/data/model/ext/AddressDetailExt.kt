/*
 * Holds receiver info and copy text, and builds an ItemArray from receiverInfo the first time
 * itemArray is read, then caches it.
 */
package com.bralelix.seller.android.order.v2.data.model.ext

import com.alibaba.aliexpress.uikit.model.ItemArray
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.bralelix.seller.android.order.v2.data.model.ReceiverInfo

class AddressDetailExt {
    /**
     * Cache for itemArray; marked transient so it is not part of the serialized form and is
     * rebuilt on the next read.
     */
    @Transient
    private var mItemArray: ItemArray? = null

    @Transient
    @JvmField
    var isPlain: Boolean = false

    @JvmField
    var receiverInfo: List<ReceiverInfo>? = null

    @JvmField
    var copyContent: String? = null

    val itemArray: ItemArray
        get() {
            // When the hook supports this id, its dispatched result is returned and the cache
            // below is neither read nor filled.
            if (InstrumentAPI.support(surgeonFlag, "2051058425")) {
                return surgeonFlag!!.`surgeon$dispatch`("2051058425", arrayOf(this)) as ItemArray
            }
            // Built once: after the first read, later changes to receiverInfo are not reflected.
            if (mItemArray != null) {
                return mItemArray!!
            }

            val info = receiverInfo
            // A null list still yields an empty ItemArray, so the getter never returns null.
            val arr = if (info == null) ItemArray() else ItemArray(info)
            mItemArray = arr
            return arr
        }

    companion object {
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }
}
