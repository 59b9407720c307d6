package com.bralelix.seller.product.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.aliexpress.uikit.utils.PhotoLoader
import com.bralelix.seller.product.data.model.Sku
import app.ui.binding2.ItemCardBinding2
import imageloader.PhotoLoadListener
import app.listadapter.BaseViewHolder
import app.listadapter.BindingViewHolder
import app.listadapter.LoadMoreAdapter
import res.StringRes2

/**
 * Binds Sku rows as cards, with load-more handling inherited from LoadMoreAdapter.
 */
class SkuAdapter(items: List<Sku>) : LoadMoreAdapter<Sku>(items) {

    override fun createDataViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Sku> {
        return SkuViewHolder(parent)
    }

    class SkuViewHolder(parent: ViewGroup)
        : BindingViewHolder<Sku, ItemCardBinding2>(ItemCardBinding2.inflate(
        LayoutInflater.from(parent.context), parent, false)) {

        override fun onBind(adapter: RecyclerView.Adapter<*>, item: Sku?, position: Int) {
            // A null item binds nothing, so the recycled view keeps its previous content.
            val sku = item ?: return

            val context = itemView.context!!
            val imageView = viewBinding.coverImg
            PhotoLoader.loadPhotoWaitForLayout(imageView, context, sku.skuImage) {
                val transformation: PhotoLoadListener? = null
                transformation?.let { setTransformation(it) }
            }
            // The text is cleared as well as hidden so a recycled row does not keep another SKU's
            // props.
            if (sku.skuProps.isNullOrEmpty()) {
                viewBinding.nameTv.visibility = View.GONE
                viewBinding.nameTv.text = null
            } else {
                viewBinding.nameTv.visibility = View.VISIBLE
                viewBinding.nameTv.text = sku.skuProps
            }

            viewBinding.stockTv.text = context.getString(StringRes2.skuStockLabel, sku.skuStock)

            viewBinding.priceTv.text = sku.skuPrice

            viewBinding.limitPriceTipTv.visibility = if (sku.containsTimeLimitedSupplyPrice) View.VISIBLE else View.GONE

            // The pending supply price and its divider are always shown or hidden together.
            if (sku.supplyPriceToBeEffective.isNullOrEmpty()) {
                viewBinding.skuOfferPendingPriceTv.visibility = View.GONE
                viewBinding.priceDividerView.visibility = View.GONE
                viewBinding.skuOfferPendingPriceTv.text = null
            } else {
                viewBinding.skuOfferPendingPriceTv.visibility = View.VISIBLE
                viewBinding.priceDividerView.visibility = View.VISIBLE
                viewBinding.skuOfferPendingPriceTv.text = context.getString(StringRes2.pendingSupplyPriceLabel, sku.supplyPriceToBeEffective)
            }
        }

    }

}
