/*
 * A receiver entry with a label, value, type and nested ReceiverDetail lists, reporting type code
 * 10.
 */
package com.bralelix.seller.android.order.v2.data.model

import com.alibaba.aliexpress.uikit.model.TypeData

class ReceiverInfo : TypeData {
    /**
     * Marked transient so that field-based serializers skip this expand flag.
     */
    @JvmField
    @Transient
    var expanded: Boolean = false

    @JvmField
    var type: String? = null

    @JvmField
    var value: String? = null

    @JvmField
    var label: String? = null

    @JvmField
    var detail: List<ReceiverDetail>? = null

    override fun getDataType(): Int {
        return 10
    }
}
