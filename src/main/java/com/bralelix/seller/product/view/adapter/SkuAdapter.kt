/*
 * Binds Sku records into card rows of a paging list built on LoadMoreAdapter, with one holder type
 * for data rows. Optional fields hide their views when empty and clear their text, so a recycled
 * row shows nothing left over from a previous SKU.
 */
package com.bralelix.seller.product.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.aliexpress.uikit.utils.LoadPhotoWaitForLayout
import com.alibaba.aliexpress.uikit.utils.loadPhoto
import com.bralelix.seller.product.data.model.Sku
import app.ui.binding2.ItemCardBinding2
import imageloader.PhotoLoadListener
import app.listadapter.BaseViewHolder
import app.listadapter.BindingViewHolder
import app.listadapter.LoadMoreAdapter
import res.StringRes2

class SkuAdapter(items: List<Sku>) : LoadMoreAdapter<Sku>(items) {

    override fun createDataViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Sku> {
        return SkuViewHolder(parent)
    }

    class SkuViewHolder(parent: ViewGroup)
        : BindingViewHolder<Sku, ItemCardBinding2>(ItemCardBinding2.inflate(
        LayoutInflater.from(parent.context), parent, false)) {

        override fun bind(adapter: RecyclerView.Adapter<*>, item: Sku?, position: Int) {
            // A null item leaves the row as it was last bound.
            val sku = item ?: return

            val context = itemView.context!!
            val imageView = binding.image
            imageView.loadPhoto(context, sku.skuImage, LoadPhotoWaitForLayout(null))
            if (sku.skuProps.isNullOrEmpty()) {
                binding.nameText.visibility = View.GONE
                binding.nameText.text = null
            } else {
                binding.nameText.visibility = View.VISIBLE
                binding.nameText.text = sku.skuProps
            }

            // The stock count is formatted into a localized label.
            binding.soldText.text = context.getString(StringRes2.skuStockLabel, sku.skuStock)

            binding.priceText.text = sku.skuPrice

            // The time-limited badge shows only when the SKU flags a time-limited supply price.
            binding.ratingText.visibility = if (sku.containsTimeLimitedSupplyPrice) View.VISIBLE else View.GONE

            // The pending supply price and its divider share one visibility, so the divider never
            // stands alone.
            if (sku.supplyPriceToBeEffective.isNullOrEmpty()) {
                binding.shippingText.visibility = View.GONE
                binding.divider.visibility = View.GONE
                binding.shippingText.text = null
            } else {
                binding.shippingText.visibility = View.VISIBLE
                binding.divider.visibility = View.VISIBLE
                binding.shippingText.text = context.getString(StringRes2.pendingSupplyPriceLabel, sku.supplyPriceToBeEffective)
            }
        }

    }

}
