/*
 * Shows a list of labelled prices, one row per price with the label as title and a
 * currency-prefixed amount as subtitle. setPrices swaps the whole list and redraws every row, and
 * onBindViewHolder passes each price to its view holder along with the shared currency and
 * formatter. The view holder turns the stored amount into units by dividing by 100 before
 * formatting. The formatter is picked once at construction: whole numbers only, or two decimals
 * with a dot separator.
 */
package com.bralelix.seller.product.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.aliexpress.uikit.widget.ListLayout
import com.bralelix.seller.product.data.model.SkuCountry
import res.LayoutIds
import app.ui.binding2.TwoTextBinding
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

class CountryPriceAdapter(isPriceOnlyInteger: Boolean, mCurrency: String?): ListLayout.Adapter<CountryPriceAdapter.CountryPriceViewHolder>() {

    private var prices: List<SkuCountry.Price>? = null

    var currency: String? = mCurrency

    /**
     * "#" rounds to a whole number, so 12345 becomes 123.45 and prints as "123". "0.00" with US
     * symbols prints "123.45" with a dot on any device locale.
     */
    var priceFormat = if (isPriceOnlyInteger) {
        DecimalFormat("#")
    } else {
        DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US))
    }

    /**
     * A null list gives zero rows.
     */
    override fun getItemCount(): Int = prices?.size ?: 0

    override fun onBindViewHolder(holder: CountryPriceViewHolder, position: Int) {
        prices?.get(position)?.let {
            holder.bindPrice(it, currency, priceFormat, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountryPriceViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)

        val view = layoutInflater.inflate(LayoutIds.sku_country_price_item, parent, false)

        return CountryPriceViewHolder(view)
    }

    fun setPrices(prices: List<SkuCountry.Price>?) {
        this.prices = prices
        notifyDataSetChanged()
    }


    class CountryPriceViewHolder(itemView: View): ListLayout.ViewHolder(itemView) {
        val binding = TwoTextBinding.bind(itemView)

        fun bindPrice(price: SkuCountry.Price, currency: String?, priceFormat: DecimalFormat, position: Int) {

            binding.titleView.text = price.label

            // value is stored in cents
            val priceText = price.value?.let {
                // For example, 1999 becomes 19.99.
                priceFormat.format(it.toDouble() / 100)
            } ?: ""

            // A null currency leaves a leading space, and a null value leaves only the currency
            // and a trailing space.
            binding.subtitleView.text = "${currency ?: ""} $priceText"
        }
    }


}
