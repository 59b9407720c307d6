package order.actions

import com.bralelix.seller.android.order.v2.engine.listener.eventlistener.ConfirmPaymentDialogListener
import com.bralelix.seller.android.order.v2.viewmodel.OrderDetailViewModel

class ConfirmPaymentAction(viewModel: OrderDetailViewModel) : BaseOrderAction(viewModel,"confirmPayment") {


    init {
        addListener(ConfirmPaymentDialogListener(viewModel))
    }

}
