/*
 * Plain holder for a label, day text and a lastExtendDay value that defaults to 0.
 */
package com.bralelix.seller.android.order.v2.data.model.ext

class ExtendDeliveryExt {
    @JvmField
    var label: String? = null

    @JvmField
    var dayText: String? = null

    @JvmField
    var lastExtendDay: Long = 0
}
