/*
 * Turns the AI switch state, the agreement flag and an optional time type into string request
 * parameters.
 */
package com.bralelix.android.seller.message.data.model.req

import app.api.request.RequestParams2
import com.bralelix.android.seller.message.service.aicustomer.TimeType
import androidx.collection.ArrayMap as ParamMap

class SaveAiStatusReq @JvmOverloads constructor(private val aiSwitchOpen: Boolean,
                           private val signAgreement: Boolean = false) : RequestParams2 {


    @JvmField
    var customType: TimeType? = null
    override fun getParams(): MutableMap<String, String> {
        return ParamMap<String, String>().apply {
            put("aiSwitchOpen", aiSwitchOpen.toString())
            put("signAgreement", signAgreement.toString())
            // customType is sent by its enum name only when set; otherwise the key is absent from
            // the map.
            customType?.let {
                put("customType", it.name)
            }
        }
    }
}
