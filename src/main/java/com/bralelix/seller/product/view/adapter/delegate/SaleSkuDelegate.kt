/*
 * Makes view holders for SKU rows of a sales detail, using the same sale_row layout and ids as the
 * sales list. The holder is an inner class, so each bind reads the delegate's currency and
 * listener. It fills the row from one SaleSku, and a tap passes that SKU and the row's current
 * position to the Listener.
 */
package com.bralelix.seller.product.view.adapter.delegate

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.listadapter.BaseViewHolder
import com.alibaba.aliexpress.uikit.model.TypeData
import com.alibaba.aliexpress.uikit.utils.loadPhoto
import com.bralelix.seller.product.data.model.SaleSku
import processor.BaseProcessorFactory
import resid.R

/**
 * A sales detail's SKU row: its picture, properties, supply price in the item's currency, sales
 * figures and sellable quantity; a tap shows its prices by country.
 */
class SaleSkuDelegate(private val currency: String?, private val listener: Listener) : BaseProcessorFactory() {

    interface Listener {
        fun onSkuClick(item: SaleSku, position: Int)
    }

    override fun createProcessor(parent: ViewGroup, viewType: Int): BaseViewHolder<out TypeData> =
        SkuViewHolder(parent)

    inner class SkuViewHolder(parent: ViewGroup) : BaseViewHolder<SaleSku>(parent, R.layout.sale_row) {
        private val image: ImageView = findView(R.id.sale_image)
        private val name: TextView = findView(R.id.sale_name)
        private val figures: TextView = findView(R.id.sale_figures)
        private val stock: TextView = findView(R.id.sale_stock)

        override fun bind(adapter: RecyclerView.Adapter<*>, data: SaleSku?, position: Int) {
            val sku = data ?: return
            image.loadPhoto(url = sku.imageUrl, paramsSettings = SaleSkuPhotoConfig(null))
            // Properties and price are joined by two spaces, and any null part is dropped. With
            // currency USD and supplyPrice 9.5 the price reads "USD 9.5"; with a null currency the
            // leading space is trimmed, giving "9.5"; with no supplyPrice only the properties
            // show.
            name.text = listOfNotNull(sku.getShowProperties(context), sku.supplyPrice?.let { "${currency.orEmpty()} $it".trim() })
                .joinToString("  ")
            figures.text = context.getString(R.string.sale_figures_format,
                sku.todaySalesNum, sku.recent7dSalesNum, sku.recent30dSalesNum, sku.totalSalesNum)
            stock.text = context.getString(R.string.sale_stock_format, sku.sellableQuantity)
            itemView.setOnClickListener { listener.onSkuClick(sku, bindingAdapterPosition) }
        }
    }
}
