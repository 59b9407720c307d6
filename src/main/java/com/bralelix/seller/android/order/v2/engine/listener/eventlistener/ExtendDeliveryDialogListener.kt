/*
 * Shows an ExtendDeliveryDialog for extend-delivery events, building on ViewModelDialogListener
 * with ExtendDeliveryExt as the ext type. handleDialogData receives DialogData typed by
 * ExtendDeliveryExt and opens the dialog with the event's context and component plus the view
 * model. resolveDataType supplies that ext class.
 */
package com.bralelix.seller.android.order.v2.engine.listener.eventlistener

import com.bralelix.seller.android.order.v2.data.model.DialogData
import com.bralelix.seller.android.order.v2.data.model.ext.ExtendDeliveryExt
import com.bralelix.seller.android.order.v2.dialog.ExtendDeliveryDialog
import com.bralelix.seller.android.order.v2.viewmodel.OrderDetailViewModel
import pelrito.event.DXEventInfo
import java.lang.reflect.Type

/**
 * 异步requestData,模版如下
 *   {
        "event": {
            "action":"changeConfirmPaymentPrice",   //可传指定的action,默认为动态化中component的action配置，即orderDetailAction
            "type": "click",
            "fields": {
                "requestData": "",
                "dialogType": "extendDelivery"
            }
        }
    }
 */
class ExtendDeliveryDialogListener(viewModel: OrderDetailViewModel) : ViewModelDialogListener<ExtendDeliveryExt>(viewModel) {

    override fun handleDialogData(eventInfo: DXEventInfo, dialogType: String?, dialogData: DialogData<ExtendDeliveryExt>): Boolean {
        ExtendDeliveryDialog(eventInfo.context, viewModel, eventInfo.component, dialogData).show()
        // Returns true once the dialog is shown, with no check of the dialog data.
        return true
    }

    /**
     * The dialogType argument is ignored; every dialog handled here uses ExtendDeliveryExt as its
     * ext class.
     */
    override fun resolveDataType(dialogType: String?): Type {
        return ExtendDeliveryExt::class.java
    }
}
