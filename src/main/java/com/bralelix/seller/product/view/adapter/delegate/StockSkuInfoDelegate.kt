/*
 * Makes view holders for SKU rows on the stock page. Each holder shows one SKU and feeds its
 * stocks into a StockAdapter, with the holder itself as that adapter's change listener. bind
 * stores the SKU so that a later count change can be reported with it, and with the row's current
 * position, to the StockSkuInfoListener given to the delegate.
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
import com.bralelix.seller.product.data.model.SkuStockTab
import com.bralelix.seller.product.view.adapter.StockAdapter
import processor.BaseProcessorFactory
import res.LayoutIds
import res.ViewIds

/**
 * A SKU row of the stock page: its picture and properties, and one stock field for each of its
 * warehouses; a changed count goes to the listener.
 */
class StockSkuInfoDelegate(private val listener: StockSkuInfoListener) : BaseProcessorFactory() {

    interface StockSkuInfoListener {
        /**
         * Carries the count both before and after the change, together with the stock's own
         * position in the SKU's stock list.
         */
        fun onSkuStockChanged(
            item: SkuStockTab.SkuInfo,
            position: Int,
            stock: SkuStockTab.SkuInfo.Stock,
            oldCount: Long,
            count: Long,
            stockPosition: Int
        )
    }

    override fun createProcessor(parent: ViewGroup, viewType: Int): BaseViewHolder<out TypeData> =
        StockSkuViewHolder(parent, listener)

    class StockSkuViewHolder(parent: ViewGroup, private val listener: StockSkuInfoListener) :
        BaseViewHolder<SkuStockTab.SkuInfo>(parent, LayoutIds.skuRow), StockAdapter.StockChangeListener {
        private val image: ImageView = findView(ViewIds.skuImage)
        private val name: TextView = findView(ViewIds.skuName)
        private val stocks: ListLayout = findView(ViewIds.skuList)
        private val stockAdapter = StockAdapter(this)
        private var item: SkuStockTab.SkuInfo? = null

        init {
            // The row layout is shared with the price page, whose country-prices action has no use
            // here.
            findView<View>(ViewIds.skuAction).visibility = View.GONE
            stocks.setAdapter(stockAdapter)
        }

        override fun bind(adapter: RecyclerView.Adapter<*>, data: SkuStockTab.SkuInfo?, position: Int) {
            val sku = data ?: return
            item = sku
            image.loadPhoto(context, sku.skuImage)
            name.text = sku.getShowSku(context)
            stockAdapter.setStocks(sku.stock)
        }

        // The overflow flags from StockAdapter are not passed on; the listener gets only the old
        // and new counts.
        override fun onCountChanged(
            stock: SkuStockTab.SkuInfo.Stock,
            oldCount: Long,
            count: Long,
            wasNumberOverflowed: Boolean,
            numberOverflowed: Boolean,
            position: Int
        ) {
            // Before the first bind there is no SKU, so the change is dropped.
            val sku = item ?: return
            listener.onSkuStockChanged(sku, bindingAdapterPosition, stock, oldCount, count, position)
        }
    }
}
