/*
 * Shows a LogisticsTrackingDialog for logistics-detail events, extending DialogEventListener with
 * LogisticsDetailExt as the ext type. Only the event's context and the typed DialogData reach the
 * dialog.
 */
package com.bralelix.seller.android.order.v2.engine.listener.eventlistener

import com.bralelix.seller.android.order.v2.data.model.DialogData
import com.bralelix.seller.android.order.v2.data.model.ext.LogisticsDetailExt
import com.bralelix.seller.android.order.v2.dialog.LogisticsTrackingDialog
import pelrito.event.DXEventInfo
import java.lang.reflect.Type

/**
 * LogisticsDetailDialog事件接纳器，直接弹出弹框.
 *   {
        "event": {
            "type": "click",
            "fields": {
                "dialogType": "logisticsDetail",
                "dialogData": ""
            }
        }
    }
 */
class LogisticsDetailDialogListener : DialogEventListener<LogisticsDetailExt>() {

    override fun handleDialogData(eventInfo: DXEventInfo, dialogType: String?, dialogData: DialogData<LogisticsDetailExt>): Boolean {
        // Returns true once the dialog is shown.
        LogisticsTrackingDialog(eventInfo.context, dialogData).show()
        return true
    }

    /**
     * The dialogType argument is ignored; LogisticsDetailExt is always the ext class.
     */
    override fun resolveDataType(dialogType: String?): Type {
        return LogisticsDetailExt::class.java
    }
}
