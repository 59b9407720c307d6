/*
 * Models payment confirmation tabs, each with a title, text, action buttons and amount elements. A
 * tab's showList flattens its elements and their detail rows into one display list, built on first
 * read and cached.
 */
package com.bralelix.seller.android.order.v2.data.model.ext

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.bralelix.seller.android.order.v2.data.model.AmountItem
import com.bralelix.seller.android.order.v2.data.model.AmountTipItem
import com.bralelix.seller.android.order.v2.data.model.Button

class ConfirmPaymentExt {
    @JvmField
    var tabs: List<Tab>? = null

    /**
     * An AmountTipItem that can carry its own detail rows, which showList places right after it.
     */
    class Element : AmountTipItem() {
        @JvmField
        var detail: List<AmountItem>? = null
    }

    class Tab {
        /**
         * Cache for showList, filled on its first read.
         */
        private var mShowItems: ArrayList<AmountItem>? = null

        @JvmField
        var text: String? = null

        @JvmField
        var title: String? = null

        @JvmField
        var elements: List<Element>? = null

        @JvmField
        var actionList: List<Button>? = null

        @Suppress("UNCHECKED_CAST")
        val showList: List<AmountItem>
            get() {
                // When the hook supports this id, its dispatched list is returned and the cache is
                // left untouched.
                if (InstrumentAPI.support(surgeonFlag, "-158003735")) {
                    return surgeonFlag!!.`surgeon$dispatch`("-158003735", arrayOf(this)) as List<AmountItem>
                }
                if (mShowItems != null) {
                    return mShowItems!!
                }
                val list = ArrayList<AmountItem>()
                // Cached before filling, so the list is built only once; later changes to elements
                // are not seen.
                mShowItems = list
                elements?.forEach {
                    // Sets each element's dataType to 9 in place, which mutates the element
                    // itself, then adds it.
                    it.dataType = 9
                    list.add(it)

                    // 明细非空时紧跟在条目后展示
                    val detail = it.detail?.let {
                        if (it.isEmpty()) null else it
                    }
                    detail?.also { e -> list.addAll(e) }
                }

                return list
            }

        companion object {
            @Transient
            private var surgeonFlag: ISurgeon? = null
        }
    }
}
