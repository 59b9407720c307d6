/*
 * Finds the selected ShippingMode in itemList. getSelectItem and hasSelected both rely on
 * indexOfSelected and read the result -1 as no selection.
 */
package com.bralelix.seller.android.order.v2.data.model.ext

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.bralelix.seller.android.order.v2.data.model.ShippingMode

class ShippingModeExt {
    @JvmField
    var itemList: List<ShippingMode>? = null

    fun getSelectItem(): ShippingMode? {
        if (InstrumentAPI.support(surgeonFlag, "-640119764")) {
            return surgeonFlag!!.`surgeon$dispatch`("-640119764", arrayOf(this)) as ShippingMode?
        }
        val position = indexOfSelected()
        // Indexing happens only for a real position, so no selection gives null rather than an
        // exception.
        return if (position == -1) null else itemList?.get(position)
    }

    fun hasSelected(): Boolean {
        if (InstrumentAPI.support(surgeonFlag, "-1805059390")) {
            return surgeonFlag!!.`surgeon$dispatch`("-1805059390", arrayOf(this)) as Boolean
        }
        return indexOfSelected() != -1
    }

    fun indexOfSelected(): Int {
        if (InstrumentAPI.support(surgeonFlag, "879289506")) {
            return surgeonFlag!!.`surgeon$dispatch`("879289506", arrayOf(this)) as Int
        }
        // A null or empty list returns -1 at once.
        if (itemList == null || itemList!!.isEmpty()) {
            return -1
        }

        // The return inside the inline lambda exits indexOfSelected itself, so the first selected
        // index wins; flags false, true, true give 1.
        itemList?.forEachIndexed { index, shippingMode ->
            if (shippingMode.select) {
                return index
            }
        }

        // No item has its select flag set.
        return -1
    }

    companion object {
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }
}
