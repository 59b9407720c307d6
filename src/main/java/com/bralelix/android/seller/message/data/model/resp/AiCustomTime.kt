/*
 * Response model for a custom time setting: type and timezone as plain strings, plus optional time
 * slots.
 */
package com.bralelix.android.seller.message.data.model.resp

import com.bralelix.android.seller.message.service.aicustomer.TimeSlot

class AiCustomTime {
    @JvmField 
    var customType: String? = null

    @JvmField 
    var customTimezone: String? = null

    @JvmField 
    var walkthroughVersion: String? = null

    @JvmField
    var timeSlotList: ArrayList<TimeSlot>? = null
}
