/*
 * Funds summary with a total and a list of detail items, each of which may hold its own sub-items.
 * Items report type code 1 and sub-items code 2, distinct from AmountItem's 7.
 */
package com.bralelix.seller.android.order.v2.data.model

import com.alibaba.aliexpress.uikit.model.ItemArray

class Fund {
    @JvmField
    var total: SubItem? = null
    @JvmField
    var detail: List<Fund.Item>? = null

    @Transient
    private var mItemArray: ItemArray? = null
    val itemArray: ItemArray
        get() {
            if (null != mItemArray) {
                return mItemArray!!
            } else {
                mItemArray = if (detail == null) ItemArray() else ItemArray(detail!!)
                return mItemArray!!
            }
        }

    open class SubItem : AmountItem() {
        @JvmField
        var amountTag: String? = null
        @JvmField
        var amountTips: String? = null
        @JvmField
        var labelTips: String? = null

        fun hasAmountTips() = !amountTips.isNullOrEmpty()
        fun hasLabelTips() = !labelTips.isNullOrEmpty()
        fun hasTag() = !amountTag.isNullOrEmpty()

        override fun getDataType(): Int = 2
    }

    class Item : SubItem() {
        @JvmField
        var detail: List<SubItem>? = null

        @Transient
        @JvmField
        var expanded = false // default value

        override fun getDataType(): Int = 1
    }
}
