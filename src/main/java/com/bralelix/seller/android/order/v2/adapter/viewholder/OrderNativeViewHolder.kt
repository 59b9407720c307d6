/*
 * Base holder for order floors that lazily finds the hosting ComponentActivity and fetches its
 * activity-scoped OrderListViewModel2, so all holders in one activity share one instance.
 */
package com.bralelix.seller.android.order.v2.adapter.viewholder

import android.content.Context
import android.content.ContextWrapper
import android.view.View
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import app.floor2.VisibilityAwareHolder
import app.floor3.UltronFloorViewModel
import com.bralelix.seller.android.order.v2.viewmodel.OrderListViewModel2

abstract class OrderNativeViewHolder<T : UltronFloorViewModel>(
    itemView: View
) : VisibilityAwareHolder<T>(itemView) {

    /**
     * LazyThreadSafetyMode.NONE takes no lock, so the first access must not race across threads.
     */
    val orderViewModel: Lazy<OrderListViewModel2?> = lazy(LazyThreadSafetyMode.NONE) {
        var activityContext: Context? = itemView.context

        // Unwraps ContextWrapper layers, such as a theme wrapper around the activity, until an
        // activity is found; any other context ends the walk, and the lazy value is then null.
        while (activityContext !is ComponentActivity && activityContext != null) {
            activityContext = when(activityContext) {
                is ContextWrapper -> activityContext.baseContext
                else -> null
            }
        }
        (activityContext as? ComponentActivity?)?.let {
            ViewModelProvider(it).get(OrderListViewModel2::class.java)
        }
    }
}
