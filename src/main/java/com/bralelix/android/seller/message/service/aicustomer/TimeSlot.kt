package com.bralelix.android.seller.message.service.aicustomer

/**
 * One daily slot of the AI customer service, as "HH:mm" start and end, sent and cached as JSON.
 */
class TimeSlot {
    @JvmField
    var start: String? = null

    @JvmField
    var end: String? = null
}
