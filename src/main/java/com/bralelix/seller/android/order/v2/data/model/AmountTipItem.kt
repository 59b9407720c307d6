/*
 * Amount item with tip text; a non-null dataType replaces the parent's type code 7.
 */
package com.bralelix.seller.android.order.v2.data.model

open class AmountTipItem : AmountItem() {

    @JvmField
    var tips: String? = null

    @Transient
    @JvmField
    var dataType: Int? = null

    override fun getDataType(): Int = dataType ?: super.getDataType()
}
