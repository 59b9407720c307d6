/*
 * Makes the view holders of product rows. Each bind fills the row from one Product, shows or hides
 * each action by the product's flags, and sets tap handlers that pass the product and the row's
 * current position to a Listener. The Listener is not given to the delegate. The holder finds it
 * by casting the adapter that owns it, so the row's adapter must implement Listener for taps to do
 * anything.
 */
package com.bralelix.seller.product.view.adapter.delegate

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.listadapter.BaseViewHolder
import com.alibaba.aliexpress.uikit.model.TypeData
import com.alibaba.aliexpress.uikit.utils.loadPhoto
import com.bralelix.seller.product.data.model.Product
import processor.BaseProcessorFactory
import res.LayoutIds
import res.StringRes2
import res.ViewIds

/**
 * A product row of the product lists: its picture, title, price, stock and status, the reason of
 * a failed review or of a taking off the shelf, and the actions that the product allows. The
 * actions go to the listener that the row's adapter is.
 */
class ProductDelegate : BaseProcessorFactory() {

    interface Listener {
        fun onOpenDetail(product: Product, position: Int)
        fun onPdpClick(item: Product, position: Int)
        fun onEditPrice(product: Product, position: Int)
        fun onEditStock(product: Product, position: Int)
        fun requestSkuInfo(product: Product, position: Int)
        fun showDownShelfDialog(product: Product, position: Int)
        fun showAuditFailReason(product: Product, position: Int)
        fun showDownShelfReason(product: Product, position: Int)
    }

    override fun createProcessor(parent: ViewGroup, viewType: Int): BaseViewHolder<out TypeData> =
        ProductViewHolder(parent)

    class ProductViewHolder(parent: ViewGroup) : BaseViewHolder<Product>(parent, LayoutIds.productRow) {
        private val image: ImageView = findView(ViewIds.productImage)
        private val title: TextView = findView(ViewIds.productTitle)
        private val price: TextView = findView(ViewIds.productPrice)
        private val stock: TextView = findView(ViewIds.productStock)
        private val status: TextView = findView(ViewIds.productStatus)
        private val reason: TextView = findView(ViewIds.productReason)
        private val editPrice: View = findView(ViewIds.productEditPrice)
        private val editStock: View = findView(ViewIds.productEditStock)
        private val skus: View = findView(ViewIds.productSkus)
        private val downShelf: View = findView(ViewIds.productDownShelf)
        private val view: View = findView(ViewIds.productView)

        // Read on each tap; it is null when the owning adapter is not a Listener, and then every
        // tap is ignored.
        private val listener: Listener?
            get() = ownerAdapter as? Listener

        override fun bind(adapter: RecyclerView.Adapter<*>, data: Product?, position: Int) {
            val product = data ?: return
            image.loadPhoto(url = product.mainImageUrl)
            title.text = product.title
            price.text = product.price
            // A null stock shows as 0.
            stock.text = context.getString(StringRes2.skuStockLabel, product.stock ?: 0L)
            status.text = product.statusName
            // An audit failure reason wins over a shelf-removal reason. The fallback is taken only
            // when auditFailReason is null, so an empty auditFailReason hides the reason line even
            // if downShelfReason has text.
            val reasonText = product.auditFailReason ?: product.downShelfReason
            reason.visibility = if (reasonText.isNullOrEmpty()) View.GONE else View.VISIBLE
            reason.text = reasonText
            reason.setOnClickListener {
                // The tap picks its handler by the same null test. For example, with
                // auditFailReason null and some downShelfReason text, the line shows that text and
                // a tap calls showDownShelfReason.
                if (product.auditFailReason != null) {
                    listener?.showAuditFailReason(product, bindingAdapterPosition)
                } else {
                    listener?.showDownShelfReason(product, bindingAdapterPosition)
                }
            }
            itemView.setOnClickListener { listener?.onOpenDetail(product, bindingAdapterPosition) }
            // Price and stock editing share the editPriceStock flag. Handlers are set whether or
            // not the views are shown, replacing those left from the holder's previous product.
            editPrice.visibility = if (product.editPriceStock) View.VISIBLE else View.GONE
            editPrice.setOnClickListener { listener?.onEditPrice(product, bindingAdapterPosition) }
            editStock.visibility = if (product.editPriceStock) View.VISIBLE else View.GONE
            editStock.setOnClickListener { listener?.onEditStock(product, bindingAdapterPosition) }
            // The SKU list action shows only for more than one SKU; a null count counts as 0, so a
            // count of 0 or 1 hides it.
            skus.visibility = if ((product.skuCount ?: 0) > 1) View.VISIBLE else View.GONE
            skus.setOnClickListener { listener?.requestSkuInfo(product, bindingAdapterPosition) }
            downShelf.visibility = if (product.canDownShelf) View.VISIBLE else View.GONE
            downShelf.setOnClickListener { listener?.showDownShelfDialog(product, bindingAdapterPosition) }
            // The product-page action needs a non-empty pdpLink.
            view.visibility = if (product.pdpLink.isNullOrEmpty()) View.GONE else View.VISIBLE
            view.setOnClickListener { listener?.onPdpClick(product, bindingAdapterPosition) }
        }
    }
}
