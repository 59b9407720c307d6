/*
 * Handles "dialog" events carrying price adjustment data. The base class parses dialogData into
 * DialogData<AdjustPriceExt>, and this listener shows an AdjustPriceDialog built from it.
 */
package com.bralelix.seller.android.order.v2.engine.listener.eventlistener

import com.bralelix.seller.android.order.v2.data.model.DialogData
import com.bralelix.seller.android.order.v2.data.model.ext.AdjustPriceExt
import com.bralelix.seller.android.order.v2.dialog.AdjustPriceDialog
import com.bralelix.seller.android.order.v2.viewmodel.OrderDetailViewModel
import pelrito.event.DXEventInfo
import java.lang.reflect.Type

class AdjustPriceListener(viewModel: OrderDetailViewModel)
    : ViewModelDialogListener<AdjustPriceExt>(viewModel) {
    /**
     * The dialog type is ignored, so every payload is parsed as AdjustPriceExt.
     */
    override fun resolveDataType(dialogType: String?): Type {
        return AdjustPriceExt::class.java
    }

    override fun handleDialogData(event: DXEventInfo, dialogType: String?, dialogData: DialogData<AdjustPriceExt>): Boolean {
        // Always returns true after showing the dialog.
        AdjustPriceDialog(event.context,viewModel,event.component,dialogData).show()
        return true
    }
}
