/*
 * Shows SKU countries as a nested list: each row has a label and an inner ListLayout listing that
 * country's prices. Each view holder creates its own CountryPriceAdapter once, with the
 * integer-only flag and currency code. bind then only swaps the inner price list, so the inner
 * adapter is reused when a row is recycled. Paging and list handling come from LoadMoreAdapter.
 */
package com.bralelix.seller.product.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bralelix.seller.product.data.model.SkuCountry
import app.listadapter.BaseViewHolder
import app.listadapter.BindingViewHolder
import app.listadapter.LoadMoreAdapter
import app.ui.binding2.ListRowBinding

class SkuCountryAdapter(items: List<SkuCountry>,
                        val priceOnlyInteger: Boolean,
                        val currencyCode: String?):
    LoadMoreAdapter<SkuCountry>(items) {

    override fun createDataViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<SkuCountry> {
        val layoutInflater = LayoutInflater.from(parent.context)

        val binding = ListRowBinding.inflate(layoutInflater, parent, false)

        return SkuCountryViewHolder(binding, priceOnlyInteger, currencyCode)
    }


    class SkuCountryViewHolder(viewBinding: ListRowBinding, isPriceOnlyInteger: Boolean, currencyCode: String?):
        BindingViewHolder<SkuCountry, ListRowBinding>(viewBinding) {

        init {
            // Set once per holder, so format and currency are fixed for the life of this row view.
            viewBinding.listLayout
                .setAdapter(CountryPriceAdapter(isPriceOnlyInteger, currencyCode))
        }

        override fun bind(adapter: RecyclerView.Adapter<*>, item: SkuCountry?, position: Int) {
            // A null item leaves the recycled row showing its previous data.
            item ?: return
            with(binding) {
                titleText.text = item.label
                (listLayout.adapter as? CountryPriceAdapter)?.setPrices(item.countryPrice)
            }
        }

    }

}
