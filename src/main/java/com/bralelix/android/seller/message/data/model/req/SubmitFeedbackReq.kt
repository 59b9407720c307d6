/*
 * Builds string request parameters for submitting feedback, adding each nullable field only when
 * it is set.
 */
package com.bralelix.android.seller.message.data.model.req

import app.api.request.RequestParams2
import com.google.gson.Gson
import androidx.collection.ArrayMap as ParamMap

class SubmitFeedbackReq : RequestParams2 {
    @JvmField
    var feedbackCode: List<String>? = null

    @JvmField
    var feedbackContent :String? = null

    @JvmField
    var module : String? = null

    @JvmField
    var type : String? = null

    @JvmField
    var userType : Int = 0

    override fun getParams(): MutableMap<String, String> {
        return ParamMap<String, String>().apply {
            // The code list is sent as one JSON array string, so listOf("a", "b") becomes
            // ["a","b"].
            feedbackCode?.let{ put("feedbackCode" , Gson().toJson(it)) }
            feedbackContent?.let { put("feedbackContent" , it) }
            module?.let { put("module" , it) }
            type?.let { put("type" , it) }
            // userType is always sent, as "0" when it was never assigned.
            put("userType", userType.toString())
        }
    }
}
