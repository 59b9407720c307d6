/*
 * Makes the view holders of SKU rows on the price page. Each holder shows one SKU and feeds its
 * prices into a PriceListAdapter, with the holder itself as that adapter's change listener. bind
 * stores the SKU so that a later price change can be reported with it, and with the row's current
 * position, to the PriceSkuInfoListener given to the delegate.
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
import com.alibaba.aliexpress.uikit.widget.ListLayout
import com.bralelix.seller.product.data.model.SkuPriceTab
import com.bralelix.seller.product.view.adapter.PriceListAdapter
import com.bralelix.seller.product.view.adapter.PriceSkuAdapter
import processor.BaseProcessorFactory
import res.LayoutIds
import res.ViewIds

/**
 * A SKU row of the price page: its picture and properties, and one price field for each of its
 * price types; an edited price and a tap on the country prices go to the listener.
 */
class PriceSkuInfoDelegate(private val listener: PriceSkuInfoListener) : BaseProcessorFactory() {

    interface PriceSkuInfoListener {
        fun onPriceEdited(item: SkuPriceTab.SkuInfo, position: Int, price: SkuPriceTab.SkuInfo.Price, pricePosition: Int)

        /**
         * Called when the row's country-prices action is tapped, with the SKU and the row
         * position.
         */
        fun updateSkuItem(item: SkuPriceTab.SkuInfo, position: Int)
    }

    override fun createProcessor(parent: ViewGroup, viewType: Int): BaseViewHolder<out TypeData> =
        PriceSkuViewHolder(parent, listener)

    class PriceSkuViewHolder(parent: ViewGroup, private val listener: PriceSkuInfoListener) :
        BaseViewHolder<SkuPriceTab.SkuInfo>(parent, LayoutIds.skuRow), PriceListAdapter.PriceChangeListener {
        private val image: ImageView = findView(ViewIds.skuImage)
        private val name: TextView = findView(ViewIds.skuName)
        private val countries: View = findView(ViewIds.skuAction)
        private val prices: ListLayout = findView(ViewIds.skuList)
        private val priceAdapter = PriceListAdapter(this)
        // The SKU of the last bind; it is null until the first bind, and until then onPriceChanged
        // reports nothing.
        private var item: SkuPriceTab.SkuInfo? = null

        init {
            prices.setAdapter(priceAdapter)
        }

        override fun bind(adapter: RecyclerView.Adapter<*>, data: SkuPriceTab.SkuInfo?, position: Int) {
            val sku = data ?: return
            item = sku
            image.loadPhoto(context, sku.skuImage)
            name.text = sku.getShowSku(context)
            countries.setOnClickListener { listener.updateSkuItem(sku, bindingAdapterPosition) }
            // The outer adapter is passed only when it is a PriceSkuAdapter, otherwise null;
            // canEditPrice goes along with the prices.
            priceAdapter.setData(sku.price, sku.canEditPrice, adapter as? PriceSkuAdapter)
        }

        override fun onPriceChanged(price: SkuPriceTab.SkuInfo.Price, position: Int) {
            val sku = item ?: return
            // The row position is read when the change happens, not at bind time, so it follows
            // moves of the row within its list.
            listener.onPriceEdited(sku, bindingAdapterPosition, price, position)
        }
    }
}
