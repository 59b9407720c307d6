package order.actions

import com.bralelix.seller.android.order.v2.engine.listener.eventlistener.CancelOrderListener
import com.bralelix.seller.android.order.v2.viewmodel.OrderDetailViewModel

class AcceptRejectCancelAction(viewModel: OrderDetailViewModel) : BaseOrderAction(viewModel,"acceptCancelOrder" ,"rejectCancelOrder") {

    init {
        addListener(CancelOrderListener(viewModel))
    }

}
