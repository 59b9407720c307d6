package order.actions

import com.bralelix.seller.android.order.v2.viewmodel.OrderDetailViewModel
import pelrito.event.DefaultEventRouter

open class BaseOrderAction(@JvmField val viewModel: OrderDetailViewModel , vararg actions: String) : DefaultEventRouter(*actions) {
}
