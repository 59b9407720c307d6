package order.actions

import com.bralelix.seller.android.order.v2.engine.listener.eventlistener.ViewMoreEventListener
import com.bralelix.seller.android.order.v2.viewmodel.OrderDetailViewModel
import com.bralelix.seller.pelrito.engine.UltronEngine

class ViewMoreAction(viewModel: OrderDetailViewModel, adapterUpdater: UltronEngine.AdapterHolder) : BaseOrderAction(viewModel , "viewMore") {

    init {
        addListener(ViewMoreEventListener(viewModel,adapterUpdater))
    }

}
