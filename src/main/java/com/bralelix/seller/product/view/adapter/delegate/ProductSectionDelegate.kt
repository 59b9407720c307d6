package com.bralelix.seller.product.view.adapter.delegate

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.listadapter.BaseViewHolder
import com.alibaba.aliexpress.uikit.model.TypeData
import com.bralelix.seller.product.data.model.ProductFilter
import processor.BaseProcessorFactory
import res.LayoutIds
import res.ViewIds

/**
 * A filter of the product filter page whose value is picked on a page of its own (a category, a
 * place of shipping, a stocking type): its name and chosen value; a tap goes to the listener.
 */
class ProductSectionDelegate(private val listener: Listener) : BaseProcessorFactory() {

    interface Listener {
        fun onFilterItemClick(productFilter: ProductFilter, position: Int)
    }

    override fun createProcessor(parent: ViewGroup, viewType: Int): BaseViewHolder<out TypeData> =
        SectionViewHolder(parent, listener)

    class SectionViewHolder(parent: ViewGroup, private val listener: Listener) :
        BaseViewHolder<ProductFilter>(parent, LayoutIds.filterRow) {
        private val name: TextView = findView(ViewIds.filterName)
        private val value: TextView = findView(ViewIds.filterValue)

        override fun bind(adapter: RecyclerView.Adapter<*>, data: ProductFilter?, position: Int) {
            val filter = data ?: return
            name.text = filter.filterName
            value.text = filter.currentTerm?.name
            itemView.setOnClickListener { listener.onFilterItemClick(filter, bindingAdapterPosition) }
        }
    }
}
