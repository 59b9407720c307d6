/*
 * Collects a time type, a timezone and optional time slots, then flattens them into string request
 * parameters, with the slot list encoded as one JSON string by Gson.
 */
package com.bralelix.android.seller.message.data.model.req

import app.api.request.RequestParams2
import com.bralelix.android.seller.message.service.aicustomer.TimeSlot
import com.bralelix.android.seller.message.service.aicustomer.TimeType
import com.google.gson.Gson
import androidx.collection.ArrayMap as ParamMap

class CustomTimeReq(
    @JvmField val customType: TimeType,
    @JvmField val customTimezone: String
) : RequestParams2 {

    var timeslots: ArrayList<TimeSlot>? = null

    /**
     * Wraps the two strings in a new TimeSlot and passes it to the overload below.
     */
    fun addTimeSlot(startTime: String, endTime: String) {
        addTimeSlot(TimeSlot().apply {
            this.start = startTime
            this.end = endTime
        })
    }

    fun addTimeSlot(timeSlot: TimeSlot) {
        // The list is created only on the first add, so getParams leaves out the timeslots key
        // until at least one slot has been added.
        if (timeslots == null) {
            timeslots = ArrayList()
        }
        timeslots!!.add(timeSlot)
    }

    override fun getParams(): Map<String, String> {
        return ParamMap<String, String>().apply {
            put("customType", customType.name)
            put("customTimezone", customTimezone)
            timeslots?.let {
                put("timeslots", Gson().toJson(it))
            }
        }
    }
}
