/*
 * A shipping option with price rows, flags and alert text, reporting type code 6. detailList joins
 * the price rows into one cached list, size counts the same rows without building that list, and
 * needDetail checks for a total or for settle rows.
 */
package com.bralelix.seller.android.order.v2.data.model

import com.alibaba.aliexpress.uikit.model.TypeData

class ShippingMode : TypeData {
    @JvmField
    var type: String? = null

    @JvmField
    @Transient
    var isExpanded: Boolean = false

    @JvmField
    var name: String? = null

    @JvmField
    var orderTotalPrice: AmountTipItem? = null

    @JvmField
    var estimateRevenue: AmountTipItem? = null

    @JvmField
    var settleItems: List<AmountTipItem>? = null

    @JvmField
    var disabled = false

    @JvmField
    var select = false

    @JvmField
    var alarmText: String? = null

    /**
     * Set on the first read of detailList and never cleared, so later changes to the price fields
     * do not show up in detailList.
     */
    private var mDetailList: List<AmountTipItem>? = null

    // Built once from the total price, settle items and estimated revenue, then cached.
    val detailList: List<AmountTipItem>
        get() {
            val cached = mDetailList
            if (cached != null) {
                return cached
            }
            val items: MutableList<AmountTipItem> = ArrayList()
            // The list is cached before it is filled, and this same list object is returned on
            // every later read.
            mDetailList = items

            val total = orderTotalPrice
            if (total != null) {
                items.add(total)
            }
            val settle = settleItems
            if (settle != null) {
                items.addAll(settle)
            }
            val revenue = estimateRevenue
            if (revenue != null) {
                // Sets dataType to 8 on the estimateRevenue object itself, not on a copy.
                revenue.dataType = 8
                items.add(revenue)
            }
            return items
        }

    fun needDetail(): Boolean {
        return orderTotalPrice != null || !settleItems.isNullOrEmpty()
    }

    fun size(): Int {
        var size = 0
        // Gives the same count as the length of detailList: for example, a total, two settle items
        // and a revenue give 1 + 2 + 1 = 4.
        size += if (orderTotalPrice != null) 1 else 0
        size += if (settleItems != null) settleItems!!.size else 0
        size += if (estimateRevenue != null) 1 else 0
        return size
    }

    override fun getDataType(): Int {
        return 6
    }
}
