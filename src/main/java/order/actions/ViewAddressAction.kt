package order.actions

import com.bralelix.seller.android.order.v2.engine.listener.eventlistener.AddressDetailListener
import com.bralelix.seller.android.order.v2.viewmodel.OrderDetailViewModel
import pelrito.event.DefaultEventRouter

class ViewAddressAction(viewModel: OrderDetailViewModel) : DefaultEventRouter("viewAddressDetails"){

    init {
        addListener(AddressDetailListener(viewModel))
    }

}
