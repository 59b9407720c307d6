package order.actions

import com.bralelix.seller.android.order.v2.engine.listener.eventlistener.AdjustPriceListener
import com.bralelix.seller.android.order.v2.viewmodel.OrderDetailViewModel

class AdjustPriceAction(viewModel: OrderDetailViewModel) : BaseOrderAction(viewModel,"adjustPrice") {

    init {
        addListener(AdjustPriceListener(viewModel))
    }

}
