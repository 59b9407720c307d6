package order.actions

import com.bralelix.seller.android.order.v2.engine.listener.eventlistener.LogisticsDetailDialogListener
import pelrito.event.DefaultEventRouter

class ViewLogisticsDetailsAction : DefaultEventRouter("viewLogisticsDetails") {

    init {
        addListener(LogisticsDetailDialogListener())
    }

}
