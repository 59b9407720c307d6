/*
 * Typed list data (code 11) that holds receiver detail rows; each Info row gives its label as the
 * KeyValueItem key and its value as the value, and type is stored but not read here.
 */
package com.bralelix.seller.android.order.v2.data.model

import com.alibaba.aliexpress.uikit.model.TypeData
import app.ui.widget.KeyValueItem

class ReceiverDetail : TypeData {
    @JvmField
    var detail: List<Info>? = null

    override fun getDataType(): Int {
        return 11
    }

    class Info : KeyValueItem {
        @JvmField
        var label: String? = null

        @JvmField
        var value: String? = null

        @JvmField
        var type: String? = null

        override fun getKey(): CharSequence? {
            return label
        }

        override fun getValue(): CharSequence? {
            return value
        }
    }
}
