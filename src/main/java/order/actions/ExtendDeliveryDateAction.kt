package order.actions

import com.bralelix.seller.android.order.v2.engine.listener.eventlistener.ExtendDeliveryDialogListener
import com.bralelix.seller.android.order.v2.viewmodel.OrderDetailViewModel

class ExtendDeliveryDateAction(viewModel: OrderDetailViewModel) : BaseOrderAction(viewModel,"extendDeliveryDate") {

    init {
        addListener(ExtendDeliveryDialogListener(viewModel))
    }

}
