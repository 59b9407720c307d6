package com.bralelix.android.seller.message.service.aicustomer

/**
 * When the AI customer service answers buyers: the whole day, or only in the seller's time slots.
 * Saved by name to the server and by ordinal in the local cache.
 */
enum class TimeType {
    ALL_DAY,
    TIME_SLOTS
}
