/*
 * Shows a list of SKU prices, either as editable inputs or as read-only formatted text, depending
 * on the flag passed to setData. setData stores the list, a weak reference to the owning
 * PriceSkuAdapter and a number format, then rebinds every row. During bind, each PriceViewHolder
 * reads the currency and the integer-only setting from that parent. Typed edits are written into
 * the shared Price's newPrice and reported through PriceChangeListener with the row position.
 */
package com.bralelix.seller.product.view.adapter

import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding2.PriceInputBinding
import com.alibaba.aliexpress.uikit.widget.ListLayout
import com.bralelix.seller.product.data.model.SkuPriceTab
import res.LayoutIds
import java.lang.ref.WeakReference
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

class PriceListAdapter(private val mListener: PriceChangeListener) : ListLayout.Adapter<PriceListAdapter.PriceViewHolder>() {
    /**
     * Held weakly, so bind can receive a null parent. In that case editable rows disallow decimals
     * and read-only rows show no currency.
     */
    var parentRef: WeakReference<PriceSkuAdapter>? = null
    private var prices: List<SkuPriceTab.SkuInfo.Price>? = null
    private var canEditPrice = false
    /**
     * Used only for read-only rows. It stays at "#" until setData picks a format.
     */
    private var priceFormat = DecimalFormat("#")

    override fun getItemCount() = prices?.size ?: 0

    override fun onBindViewHolder(holder: PriceViewHolder, position: Int) {
        prices?.get(position)?.let {
            holder.bind(parentRef?.get(), it, canEditPrice, priceFormat = priceFormat, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PriceViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(LayoutIds.price_edit_item, parent, false)
        return PriceViewHolder(view, mListener)
    }

    fun setData(prices: List<SkuPriceTab.SkuInfo.Price>?, canEditPrice: Boolean, parent: PriceSkuAdapter?) {
        this.prices = prices
        this.parentRef = if (parent == null) null else WeakReference(parent)
        this.canEditPrice = canEditPrice
        // With integer-only, 1234 becomes 12.34 and prints as "12". Otherwise it prints "12.34"
        // with a dot separator whatever the device locale. A null parent gets the two-decimal
        // format.
        priceFormat = if (parent?.isPriceOnlyInteger() == true) DecimalFormat("#") else DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US))
        notifyDataSetChanged()
    }

    class PriceViewHolder(itemView: View, private val listener: PriceChangeListener) : ListLayout.ViewHolder(itemView) {
        private val binding = PriceInputBinding.bind(itemView)
        /**
         * Converts 6dp to pixels, adding 0.5 so the truncation to Int rounds.
         */
        private val padding = (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, itemView.context.resources.displayMetrics) + 0.5f).toInt()
        private var price: SkuPriceTab.SkuInfo.Price? = null
        /**
         * True while bind writes text into the input, so those programmatic changes are not
         * reported as user edits.
         */
        private var editing = false

        init {
            binding.priceInput.addTextWatcher(object: TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable?) {
                    val position = this@PriceViewHolder.position
                    val price = this@PriceViewHolder.price ?: return
                    // A position of -1 is treated as no valid row, so nothing is updated.
                    if (position == -1) return
                    val input = s?.toString() ?: ""
                    // The error state is updated before the editing and focus checks, so it also
                    // reflects text set by bind.
                    if (price.required && input.isEmpty()) {
                        binding.priceInput.setError(true)
                    } else {
                        binding.priceInput.setError(false)
                    }
                    // Only typing in a focused field propagates to the Price and the listener.
                    if (editing || !binding.priceInput.hasFocus()) return
                    if (input == price.newPrice) return
                    // Ignore input with more than two decimal places
                    val index = input.indexOf(".")
                    // For "12.345", the dot is at 2 and 6 - 2 = 4 > 3, so it is dropped. "12.34"
                    // gives 3 and passes. Dropped text stays visible while newPrice keeps its old
                    // value.
                    if (index >= 0 && input.length - index > 3) return
                    // Mutates the shared Price, so a later rebind shows this text through the
                    // newPrice branch.
                    price.newPrice = input
                    listener.onPriceChanged(price, position)
                }
            })
        }

        fun bind(
            parent: PriceSkuAdapter?,
            price: SkuPriceTab.SkuInfo.Price,
            canEditPrice: Boolean,
            priceFormat: DecimalFormat,
            position: Int
        ) {
            this.price = price
            binding.titleView.text = price.label
            if (canEditPrice) {
                binding.titleView.setPaddingRelative(0, padding, 0, 0)
                binding.subtitleView.visibility = View.GONE
                binding.priceInput.visibility = View.VISIBLE
                binding.priceInput.setCurrency(parent?.getCurrency())
                binding.priceInput.setSupportFloatingPoint(parent != null && !parent.isPriceOnlyInteger())
                editing = true
                val value = price.price
                val newValue = price.newPrice
                // An unsaved newPrice wins over the stored price. The stored price is divided by
                // 100, so 1999 shows as 19.99.
                when {
                    newValue != null -> {
                        binding.priceInput.setPriceWithoutFormat(newValue)
                    }
                    value != null -> {
                        binding.priceInput.setPrice(value / 100.0)
                    }
                    else -> {
                        binding.priceInput.setPriceWithoutFormat("")
                    }
                }
                editing = false
            } else {
                binding.titleView.setPaddingRelative(0, 0, 0, 0)
                binding.subtitleView.visibility = View.VISIBLE
                binding.priceInput.visibility = View.GONE
                val value = price.price
                val currencyText = parent?.getCurrency() ?: ""
                val priceText = value?.let { priceFormat.format(it / 100.0) } ?: ""
                // Currency and price are joined by one space. Either part may be empty, which
                // leaves a stray space.
                binding.subtitleView.text = String.format("%s %s", currencyText, priceText)
            }
        }
    }

    interface PriceChangeListener {
        fun onPriceChanged(price: SkuPriceTab.SkuInfo.Price, position: Int)
    }
}
