package order.actions

import com.bralelix.seller.android.order.v2.engine.listener.eventlistener.SendToChatEventListener
import pelrito.event.DefaultEventRouter

class SendOrderToChatAction : DefaultEventRouter("sendOrderToChat") {

    init {
        addListener(SendToChatEventListener())
    }

}
