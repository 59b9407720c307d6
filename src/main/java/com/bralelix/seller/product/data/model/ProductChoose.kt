/*
 * Describes an item in the older product picker. It is shown as type 9 in TypeData lists and
 * carries a selection flag used only on screen.
 */
package com.bralelix.seller.product.data.model

import com.alibaba.aliexpress.uikit.model.TypeData
import com.alibaba.fastjson.annotation.JSONField

@Deprecated(message = "use for old product choose")
class ProductChoose : TypeData {
    @JvmField
    var actionUrl: String? = null

    /**
     * Used only for UI selection state. It is left out of JSON in both directions and marked
     * transient, so a deserialized item always starts unselected.
     */
    @JvmField
    @Transient
    @JSONField(deserialize = false, serialize = false)
    var isSelected = false

    //商家ID
    @JvmField
    var sellerId: String? = null

    @JvmField
    var title: String? = null

    @JvmField
    var salePrice: String? = null

    @JvmField
    var promotionPrice: String? = null

    @JvmField
    var imageUrl: String? = null

    @JvmField
    var itemId: String? = null

    @JvmField
    var adminAccountId: String? = null

    @JSONField(deserialize = false, serialize = false)
    override fun getDataType(): Int = 9
}
