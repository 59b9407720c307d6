/*
 * Makes view holders for product filters that take a single term. Each bind rebuilds the row's
 * radio group from the filter's terms and checks the one at the filter's current index. A tap on a
 * term writes its index back into the filter before the Listener hears of the change, so the
 * listener sees the new current term.
 */
package com.bralelix.seller.product.view.adapter.delegate

import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.listadapter.BaseViewHolder
import com.alibaba.aliexpress.uikit.model.TypeData
import com.bralelix.seller.product.data.model.ProductFilter
import processor.BaseProcessorFactory
import res.LayoutIds
import res.ViewIds

/**
 * A filter of the product filter page that takes one of its terms: its name and a choice of the
 * terms; a chosen term becomes the filter's current one and goes to the listener.
 */
class ProductSkuDelegate(private val listener: Listener) : BaseProcessorFactory() {

    interface Listener {
        fun onFilterTermChanged(productFilter: ProductFilter, position: Int)
    }

    override fun createProcessor(parent: ViewGroup, viewType: Int): BaseViewHolder<out TypeData> =
        TermsViewHolder(parent, listener)

    class TermsViewHolder(parent: ViewGroup, private val listener: Listener) :
        BaseViewHolder<ProductFilter>(parent, LayoutIds.filterRow) {
        private val name: TextView = findView(ViewIds.filterName)
        private val terms: RadioGroup = findView(ViewIds.filterTerms)

        init {
            // The shared filter row layout also has a value text, which this row does not use.
            findView<View>(ViewIds.filterValue).visibility = View.GONE
        }

        override fun bind(adapter: RecyclerView.Adapter<*>, data: ProductFilter?, position: Int) {
            val filter = data ?: return
            name.text = filter.filterName
            // Any checked-change listener is cleared and the old buttons are removed, because the
            // recycled holder may still carry another filter's terms.
            terms.setOnCheckedChangeListener(null)
            terms.removeAllViews()
            filter.filterTerm?.forEachIndexed { index, term ->
                terms.addView(RadioButton(context).apply {
                    id = View.generateViewId()
                    text = term.name
                    isChecked = index == filter.getCurrentIndex()
                    // A click listener is used rather than the group's checked listener, so only
                    // taps by the user reach the Listener.
                    setOnClickListener {
                        filter.setCurrentIndex(index)
                        listener.onFilterTermChanged(filter, bindingAdapterPosition)
                    }
                })
            }
        }
    }
}
