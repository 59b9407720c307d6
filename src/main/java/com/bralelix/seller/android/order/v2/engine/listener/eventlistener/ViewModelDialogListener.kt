/*
 * Base for dialog event listeners. It adds the order detail view model, exposed as a Java field,
 * for use by subclass handlers.
 */
package com.bralelix.seller.android.order.v2.engine.listener.eventlistener

import com.bralelix.seller.android.order.v2.viewmodel.OrderDetailViewModel
import kotlin.jvm.JvmField

abstract class ViewModelDialogListener<T>(@JvmField val viewModel: OrderDetailViewModel)
    : DialogEventListener<T>()
