/*
 * Base for event listeners that need the order detail view model. It passes any number of given
 * event types straight to EventTypeListener's constructor.
 */
package com.bralelix.seller.android.order.v2.engine.listener.eventlistener

import com.bralelix.seller.android.order.v2.viewmodel.OrderDetailViewModel
import pelrito.event.EventTypeListener
import kotlin.jvm.JvmField

abstract class ViewModelEventListener(@JvmField val viewModel: OrderDetailViewModel, vararg eventTypes: String)
: EventTypeListener(
    *eventTypes
)
