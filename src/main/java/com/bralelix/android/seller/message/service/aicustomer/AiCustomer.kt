package com.bralelix.android.seller.message.service.aicustomer

import java.util.TimeZone

/**
 * The seller's AI customer service settings: whether it is on, and when it answers.
 */
data class AiCustomer(
    @JvmField val opened: Boolean,
    @JvmField val timeType: TimeType,
    @JvmField val timeZone: TimeZone?,
    @JvmField val timeSlots: List<TimeSlot>
)
