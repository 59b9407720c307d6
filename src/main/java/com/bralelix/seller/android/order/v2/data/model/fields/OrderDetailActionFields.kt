/*
 * Plain holder for an action's name, detail text and URL, plus its buttons; every field starts
 * null.
 */
package com.bralelix.seller.android.order.v2.data.model.fields

import com.bralelix.seller.android.order.v2.data.model.Button

class OrderDetailActionFields {

    @JvmField
    var action: String? = null

    @JvmField
    var orderDetailText: String? = null

    @JvmField
    var orderDetailUrl: String? = null

    @JvmField
    var actionList: List<Button>? = null

}
