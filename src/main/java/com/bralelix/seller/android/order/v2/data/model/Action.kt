/*
 * Plain mutable action record; every field is nullable except async, which starts false.
 */
package com.bralelix.seller.android.order.v2.data.model

class Action {
    @JvmField
    var async: Boolean = false
    @JvmField
    var eventType: String? = null
    @JvmField
    var duration: Long? = null
    @JvmField
    var content: String? = null
    @JvmField
    var hasMask: String? = null
}
