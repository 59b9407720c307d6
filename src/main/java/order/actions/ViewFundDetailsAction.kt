package order.actions

import com.bralelix.seller.android.order.v2.engine.listener.eventlistener.FundDetailDialogListener
import pelrito.event.DefaultEventRouter

class ViewFundDetailsAction : DefaultEventRouter("viewFundDetails") {

    init {
        addListener(FundDetailDialogListener())
    }

}
