/*
 * Holds one tracking event: its name, string parameters, and spmc and spmd values, all null until
 * assigned.
 */
package com.bralelix.seller.android.order.v2.data.model.fields

class TrackEventFields {

    @JvmField
    var eventName: String? = null

    @JvmField
    var params: Map<String, String>? = null

    @JvmField
    var spmc: String? = null

    @JvmField
    var spmd: String? = null
}
