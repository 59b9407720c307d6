/*
 * Wraps an optional TimeZoneData in a single field named data.
 */
package com.bralelix.seller.user.impl.data.pojo

import kotlin.jvm.JvmField

class TimeZoneFormat {
    @JvmField
    var data: TimeZoneData? = null
}
