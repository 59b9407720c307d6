/*
 * Holds an optional tip text as list data whose data type is always 5.
 */
package com.bralelix.seller.android.order.v2.adapter.model

import com.alibaba.aliexpress.uikit.model.TypeData

class TipItem(@JvmField var tip: CharSequence?) : TypeData {

    override fun getDataType(): Int {
        return 5
    }
}
