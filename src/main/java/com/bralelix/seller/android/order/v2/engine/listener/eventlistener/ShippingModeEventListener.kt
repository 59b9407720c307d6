/*
 * Opens the shipping-mode dialog for a dialog event. The payload is read as ShippingModeExt, and
 * the dialog gets the inherited order-detail view model and the event component. The constructor
 * passes the lifecycle owner and view model to BaseMtopDialogEventListener, and handleDialogData
 * always returns true.
 */
package com.bralelix.seller.android.order.v2.engine.listener.eventlistener

import androidx.lifecycle.LifecycleOwner
import com.bralelix.seller.android.order.v2.data.model.DialogData
import com.bralelix.seller.android.order.v2.data.model.ext.ShippingModeExt
import com.bralelix.seller.android.order.v2.dialog.ShippingModeDialog
import com.bralelix.seller.android.order.v2.viewmodel.OrderDetailViewModel
import pelrito.event.DXEventInfo
import java.lang.reflect.Type

class ShippingModeEventListener(
    owner: LifecycleOwner,
    viewModel: OrderDetailViewModel,
) : BaseMtopDialogEventListener<ShippingModeExt>(owner, viewModel) {

    override fun resolveDataType(dialogType: String?): Type {
        return ShippingModeExt::class.java
    }

    override fun handleDialogData(event: DXEventInfo, dialogType: String?, dialogData: DialogData<ShippingModeExt>): Boolean {
        ShippingModeDialog(event.context, viewModel, event.component, dialogData).show()
        return true
    }
}
