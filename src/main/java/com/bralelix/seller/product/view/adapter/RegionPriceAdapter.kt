/*
 * Shows region prices as rows of text pairs, with the country name as title and the supply price
 * as subtitle. Paging and list handling come from LoadMoreAdapter, and this class only supplies
 * the data view holder. The binding is inflated without attaching it to the parent, so the list
 * attaches it itself.
 */
package com.bralelix.seller.product.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bralelix.seller.product.data.model.SaleSku
import app.listadapter.BaseViewHolder
import app.listadapter.BindingViewHolder
import app.listadapter.LoadMoreAdapter
import app.ui.binding2.TextPairBinding

class RegionPriceAdapter(items: List<SaleSku.RegionPrice>) :
    LoadMoreAdapter<SaleSku.RegionPrice>(items) {

    override fun createDataViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<SaleSku.RegionPrice> {
        val layoutInflater = LayoutInflater.from(parent.context)

        val binding = TextPairBinding.inflate(layoutInflater, parent, false)

        return RegionPriceViewHolder(binding)
    }

    class RegionPriceViewHolder(viewBinding: TextPairBinding):
        BindingViewHolder<SaleSku.RegionPrice, TextPairBinding>(viewBinding) {

        override fun bind(adapter: RecyclerView.Adapter<*>, item: SaleSku.RegionPrice?, position: Int) {
            // A null item returns early, so a recycled row keeps the text from its previous item.
            item ?: return
            with(binding) {
                titleView.text = item.countryName
                // supplyPrice is shown exactly as stored, with no formatting applied.
                subtitleView.text = item.supplyPrice
            }
        }

    }

}
