/*
 * Makes view holders for rows of the sales list. Each bind fills the row from one Sale and formats
 * today's, 7-day, 30-day and total sales into one string. A tap on the row passes the sale and the
 * row's current position to the Listener given to the delegate.
 */
package com.bralelix.seller.product.view.adapter.delegate

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.listadapter.BaseViewHolder
import com.alibaba.aliexpress.uikit.model.TypeData
import com.alibaba.aliexpress.uikit.utils.loadPhoto
import com.bralelix.seller.product.data.model.Sale
import processor.BaseProcessorFactory
import resid.R

/** The sales list's row: an item's picture, name, sales figures and sellable quantity; a tap opens it. */
class SaleDelegate(private val listener: Listener) : BaseProcessorFactory() {

    interface Listener {
        fun onItemClick(item: Sale, position: Int)
    }

    override fun createProcessor(parent: ViewGroup, viewType: Int): BaseViewHolder<out TypeData> =
        SaleViewHolder(parent, listener)

    class SaleViewHolder(parent: ViewGroup, private val listener: Listener) :
        BaseViewHolder<Sale>(parent, R.layout.sale_row) {
        private val image: ImageView = findView(R.id.sale_image)
        private val name: TextView = findView(R.id.sale_name)
        private val figures: TextView = findView(R.id.sale_figures)
        private val stock: TextView = findView(R.id.sale_stock)

        override fun bind(adapter: RecyclerView.Adapter<*>, data: Sale?, position: Int) {
            val sale = data ?: return
            image.loadPhoto(url = sale.imageUrl, paramsSettings = SalePhotoConfig(null))
            name.text = sale.itemName
            // The four counts go to sale_figures_format in this order: today, last 7 days, last 30
            // days, total.
            figures.text = context.getString(R.string.sale_figures_format,
                sale.todaySalesNum, sale.recent7dSalesNum, sale.recent30dSalesNum, sale.totalSalesNum)
            stock.text = context.getString(R.string.sale_stock_format, sale.sellableQuantity)
            // The position is read when the row is tapped, so it matches the row's place at that
            // moment.
            itemView.setOnClickListener { listener.onItemClick(sale, bindingAdapterPosition) }
        }
    }
}
