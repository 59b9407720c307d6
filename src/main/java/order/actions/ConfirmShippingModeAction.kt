package order.actions

import androidx.lifecycle.LifecycleOwner as y_2
import com.bralelix.seller.android.order.v2.engine.listener.eventlistener.ShippingModeEventListener
import com.bralelix.seller.android.order.v2.viewmodel.OrderDetailViewModel

class ConfirmShippingModeAction(
    owner: y_2,
    viewModel: OrderDetailViewModel
) : BaseOrderAction(viewModel,"confirmShippingMode") {

    init {
        addListener(ShippingModeEventListener(owner, viewModel))
    }

}
