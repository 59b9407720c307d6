package order.actions

import com.bralelix.seller.android.order.v2.engine.listener.eventlistener.BuyerInfoListener
import com.bralelix.seller.android.order.v2.viewmodel.OrderDetailViewModel
import com.bralelix.seller.pelrito.engine.UltronEngine

class DisplayBuyerAction(viewModel: OrderDetailViewModel, adapterUpdater: UltronEngine.AdapterHolder) : BaseOrderAction(viewModel , "displayBuyer") {

    init {
        addListener(BuyerInfoListener(viewModel,adapterUpdater))
    }

}
