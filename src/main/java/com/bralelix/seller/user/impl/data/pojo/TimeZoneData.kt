/*
 * Holds a seller's time zone name as a nullable string.
 */
package com.bralelix.seller.user.impl.data.pojo

import kotlin.jvm.JvmField

class TimeZoneData {
    @JvmField
    var sellerZoneName: String? = null
}
