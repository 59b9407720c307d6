/*
 * Shows the filter row at the top of an order list, with a total-count line and a filter button.
 * FilterViewHolderDelegate inflates the row layout and creates a holder that carries the
 * delegate's listener. onBind fills the count and the button's selected state. A button click is
 * tracked and then forwarded to the listener along with the bound component and its adapter
 * position. Every entry point first checks its class's `$surgeonFlag` through
 * InstrumentAPI.support; when that check passes, the call goes to `surgeon$dispatch` with the
 * receiver and arguments, and the local body is skipped.
 */
package com.bralelix.seller.android.order.v2.adapter.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.google.android.material.textview.MaterialTextView
import app.floor2.FloorItem
import app.floor2.VisibilityAwareHolder
import app.order.search.OrderFilterComponent
import orderres.R
import seller.order.track.OrderInteractionReporter

/**
 * @Description: 订单列表筛选ViewHolder
 */
class OrderFilterViewHolder constructor(
    itemView: View,
    listener: FilterClickListener
) :
    OrderNativeViewHolder<OrderFilterComponent>(itemView) {
    /**
     * Holds the total-count text, which is rendered from HTML markup.
     */
    @JvmField
    val countText: MaterialTextView

    /**
     * Its selected state mirrors whether the bound component has any filter condition chosen.
     */
    @JvmField
    val filterButton: MaterialTextView

    init {
        countText = itemView.findViewById(R.id.count_tv)
        filterButton = itemView.findViewById(R.id.filter_btn)
        // The listener is captured once here, but the view model is read at click time, so a click
        // always uses the latest bound component.
        filterButton.setOnClickListener(View.OnClickListener { v ->
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "375601056")) {
                surgeon!!.`surgeon$dispatch`(
                    "375601056",
                    arrayOf<Any?>(this@OrderFilterViewHolder, listener, v)
                )
                return@OnClickListener
            }
            val viewModel = this@OrderFilterViewHolder.viewModel
            // A click before the first bind, or after a bind with null, does nothing: it is
            // neither tracked nor forwarded.
            if (viewModel != null) {
                OrderInteractionReporter.trackFilterClick()
                listener.onFilterClick(viewModel, getAdapterPosition())
            }
        })
    }

    public override fun onBind(viewModel: OrderFilterComponent?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "123800022")) {
            surgeon!!.`surgeon$dispatch`("123800022", arrayOf<Any?>(this, viewModel))
            return
        }
        //更新总数信息
        countText.setText(
            viewModel?.filterFields?.totalText?.let {
                // A null component or a null totalText sets the text to null, which clears any
                // text left over from a recycled row.
                HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY)
            }
        )
        // A null component leaves the button unselected.
        filterButton.setSelected(if (viewModel != null) viewModel.hasSelectedCondition() else false)
    }

    interface FilterClickListener {
        fun onFilterClick(floorViewModel: OrderFilterComponent, adapterPosition: Int)
    }

    class FilterViewHolderDelegate(@JvmField val listener: FilterClickListener) :
        FloorItem<OrderFilterComponent>() {
        override val floorType: String get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-1490190905")) {
                return surgeon!!.`surgeon$dispatch`("-1490190905", arrayOf<Any?>(this)) as String
            }
            return "seller_app_oml_order_filter"
        }

        @Suppress("UNCHECKED_CAST")
        override fun createViewHolder(parent: ViewGroup): VisibilityAwareHolder<OrderFilterComponent> {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "1642940079")) {
                return surgeon!!.`surgeon$dispatch`(
                    "1642940079",
                    arrayOf<Any?>(this, parent)
                ) as VisibilityAwareHolder<OrderFilterComponent>
            }
            // attachToRoot is false so the parent's layout params are used while the list attaches
            // the view itself.
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.order_filter_floor,
                parent,
                false
            )
            // Every holder this delegate creates shares the same listener instance.
            return OrderFilterViewHolder(view, listener)
        }

        /**
         * This flag is separate from the outer class's flag, so the delegate's methods are checked
         * independently of the holder's.
         */
        companion object {
            // Hotfix hook, looked up by name by the surgeon framework
            @Transient
            private var `$surgeonFlag`: ISurgeon? = null
        }
    }

    companion object {
        // Hotfix hook, looked up by name by the surgeon framework
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
