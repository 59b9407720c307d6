/*
 * Handles "dialog" events carrying address detail data. The base class parses the event's
 * dialogData into DialogData<AddressDetailExt>, and this listener opens an AddressDetailDialog
 * with it.
 */
package com.bralelix.seller.android.order.v2.engine.listener.eventlistener

import com.bralelix.seller.android.order.v2.data.model.DialogData
import com.bralelix.seller.android.order.v2.data.model.ext.AddressDetailExt
import com.bralelix.seller.android.order.v2.dialog.AddressDetailDialog
import com.bralelix.seller.android.order.v2.viewmodel.OrderDetailViewModel
import pelrito.event.DXEventInfo
import java.lang.reflect.Type

class AddressDetailListener(viewModel: OrderDetailViewModel)
    : ViewModelDialogListener<AddressDetailExt>(viewModel) {
    /**
     * Every dialog type, including null, is parsed as AddressDetailExt.
     */
    override fun resolveDataType(dialogType: String?): Type {
        return AddressDetailExt::class.java
    }

    override fun handleDialogData(event: DXEventInfo, dialogType: String?, dialogData: DialogData<AddressDetailExt>): Boolean {
        // The dialog gets the view model and the event's component, and true is returned once it
        // is shown.
        AddressDetailDialog(event.context, viewModel, event.component, dialogData)
            .show()
        return true
    }
}
