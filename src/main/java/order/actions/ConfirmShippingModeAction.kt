package order.actions

import androidx.lifecycle.LifecycleOwner
import com.bralelix.seller.android.order.v2.engine.listener.eventlistener.ShippingModeEventListener
import com.bralelix.seller.android.order.v2.viewmodel.OrderDetailViewModel

class ConfirmShippingModeAction(
    owner: LifecycleOwner,
    viewModel: OrderDetailViewModel
) : BaseOrderAction(viewModel,"confirmShippingMode") {

    init {
        addListener(ShippingModeEventListener(owner, viewModel))
    }

}
