/*
 * Handles "dialog" events synchronously. It reads the "dialogData" JSON from the event fields and
 * lets the subclass choose the payload class from the "type" field. It then parses the data with
 * Gson into DialogData<T> and returns whatever handleDialogData returns.
 */
package com.bralelix.seller.android.order.v2.engine.listener.eventlistener

import com.bralelix.seller.android.order.v2.data.model.DialogData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import pelrito.event.DXEventInfo
import pelrito.event.EventTypeListener
import java.lang.reflect.Type

abstract class DialogEventListener<T>: EventTypeListener(DIALOG) {
    abstract fun resolveDataType(dialogType: String?): Type

    abstract fun handleDialogData(event: DXEventInfo, dialogType: String?, dialogData: DialogData<T>): Boolean

    override fun onEvent(event: DXEventInfo): Boolean {
        val fields = event.event.fields
        // A missing dialogData, or a null parse result, returns true without calling the handler.
        val data = fields.getJSONObject("dialogData") ?: return true

        val type = fields.getString("type")
        val dataType = resolveDataType(type)
        // A parameterized token makes Gson build T as the resolved class instead of a generic map.
        val model = Gson().fromJson<DialogData<T>>(data.toString(), TypeToken.getParameterized(
            DialogData::class.java, dataType).type)
        return handleDialogData(event, type, model ?: return true)
    }
}
