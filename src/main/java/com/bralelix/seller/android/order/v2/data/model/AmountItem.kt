/*
 * Label and amount pair usable both as typed list data with type code 7 and as a key/value item,
 * with label as key and amount as value.
 */
package com.bralelix.seller.android.order.v2.data.model

import app.ui.widget.KeyValueItem
import com.alibaba.aliexpress.uikit.model.TypeData
import com.google.gson.annotations.SerializedName

open class AmountItem : TypeData, KeyValueItem {

    /**
     * Gson fills amount from either the "amount" or the "amountStr" JSON name.
     */
    @JvmField
    @SerializedName(value = "amount", alternate = ["amountStr"])
    var amount: String? = null

    @JvmField
    var label: String? = null

    override fun getDataType(): Int = 7

    override fun getKey(): CharSequence? = label

    override fun getValue(): CharSequence? = amount

}
