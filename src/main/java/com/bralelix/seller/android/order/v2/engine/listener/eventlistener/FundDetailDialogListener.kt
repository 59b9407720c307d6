/*
 * Shows a FundDetailDialog for fund-detail events, extending DialogEventListener with
 * FundDetailExt as the ext type. Unlike the view-model listeners, it passes the dialog only the
 * event's context and the typed DialogData.
 */
package com.bralelix.seller.android.order.v2.engine.listener.eventlistener

import com.bralelix.seller.android.order.v2.data.model.DialogData
import com.bralelix.seller.android.order.v2.data.model.ext.FundDetailExt
import com.bralelix.seller.android.order.v2.dialog.FundDetailDialog
import pelrito.event.DXEventInfo
import java.lang.reflect.Type

/**
 * FundDetailDialog事件接纳器，直接弹出弹框.
 *   {
        "event": {
            "type": "click",
            "fields": {
                "dialogType": "fundDetail",
                "dialogData": ""
            }
        }
    }
 */
class FundDetailDialogListener: DialogEventListener<FundDetailExt>() {

    override fun handleDialogData(eventInfo: DXEventInfo, dialogType: String?, dialogData: DialogData<FundDetailExt>): Boolean {
        FundDetailDialog(eventInfo.context, dialogData).show()
        return true
    }

    /**
     * The dialogType argument is ignored; FundDetailExt is always the ext class.
     */
    override fun resolveDataType(dialogType: String?): Type {
        return FundDetailExt::class.java
    }
}
