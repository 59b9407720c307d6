/*
 * Renders per-SKU stock lines in a ListLayout, each with a StockEditText where the user enters a
 * change to the quantity. setStocks replaces the list and rebinds every row. bind2 sets the row's
 * label, colour and editor mode, then restores the stored change. The listener, attached once per
 * holder in init, writes edits into the bound Stock object and reports old and new counts with
 * overflow flags to StockChangeListener, so the Stock objects carry the edit state across rebinds.
 */
package com.bralelix.seller.product.view.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import com.alibaba.aliexpress.uikit.widget.ListLayout
import com.bralelix.seller.product.data.model.SkuStockTab
import com.bralelix.seller.product.view.widget.StockEditText
import app.ui.binding2.StockEditBinding2
import res.ColorIds
import res.ColorRes
import res.LayoutIds
import util.ColorUtils
import kotlin.math.min

class StockAdapter(private val mListener: StockChangeListener): ListLayout.Adapter<StockAdapter.StockViewHolder>() {

    interface StockChangeListener {

        /**
         * Called only when the entered count differs from the stored changedQuantity; position is
         * the holder's position at that moment.
         */
        fun onCountChanged(stock: SkuStockTab.SkuInfo.Stock, oldCount: Long, count: Long, wasNumberOverflowed: Boolean, numberOverflowed: Boolean, position: Int)

    }

    /**
     * A null list and an empty list both give zero rows.
     */
    private var stocks:  List<SkuStockTab.SkuInfo.Stock>? = null

    override fun getItemCount(): Int {
        return stocks?.size ?: 0
    }

    override fun onBindViewHolder(holder: StockViewHolder, position: Int) {
        stocks?.get(position)?.let {
            holder.bind2(it, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StockViewHolder {
        return StockViewHolder(LayoutInflater.from(parent.context).inflate(LayoutIds.stockEditItem, parent, false), mListener)
    }

    fun setStocks(stocks: List<SkuStockTab.SkuInfo.Stock>?) {
        this.stocks = stocks
        // Rebinds all rows, not just the changed ones.
        notifyDataSetChanged()
    }

    class StockViewHolder(itemView: View, listener: StockChangeListener) : ListLayout.ViewHolder(itemView) {

        private val binding = StockEditBinding2.bind(itemView)

        /**
         * Null until the first bind2, so editor callbacks before then are ignored.
         */
        private var stock: SkuStockTab.SkuInfo.Stock? = null

        init {
            binding.quantityInput.setOnCountChangeListener(object : StockEditText.OnCountChangeListener {
                override fun onNumberOverflowChanged(count: Long, wasNumberOverflowed: Boolean, numberOverflowed: Boolean) {
                    stock?.let {
                        // Callbacks while the holder's position is -1 are ignored.
                        if (position != -1) {
                            // The direction is copied before the equality check, so it is stored
                            // even when the count is unchanged.
                            it.isIncrease = binding.quantityInput.isIncrease()
                            val oldCount = it.changedQuantity
                            // When bind2's setNumber restores the stored value, this check keeps
                            // it from being reported as a user change.
                            if (count == oldCount) return
                            // Updated before notifying, so the listener sees the new value on the
                            // Stock it receives.
                            it.changedQuantity = count
                            listener.onCountChanged(
                                it,
                                oldCount,
                                count,
                                wasNumberOverflowed,
                                numberOverflowed,
                                position
                            )
                        }
                    }
                }

            })
        }

        @SuppressLint("SetTextI18n")
        fun bind2(stock: SkuStockTab.SkuInfo.Stock, position: Int) {
            this.stock = stock
            binding.titleText.text = stock.label
            binding.valueText.text = stock.quantity.toString()
            // Negative stock uses a theme colour, falling back to red when the colour cannot be
            // resolved.
            if (stock.quantity < 0) {
                binding.valueText.setTextColor(
                    ColorUtils.resolveColor(
                        binding.valueText.context,
                        ColorRes.negativeQuantityColor,
                        Color.RED
                    )
                )
            } else {
                binding.valueText.setTextColor(
                    AppCompatResources.getColorStateList(
                        binding.valueText.context,
                        ColorIds.quantityTextColor
                    )
                )
            }

            // A null status counts as NO_EDIT, and any unrecognised status hides the editor.
            when (stock.editStockStatus ?: "NO_EDIT") {
                "FULL_EDIT" -> {
                    binding.quantityInput.visibility = View.VISIBLE
                    binding.quantityInput.setMode(0)
                }
                "NO_ADD" -> {
                    binding.quantityInput.visibility = View.VISIBLE
                    binding.quantityInput.setMode(2)
                }
                "NO_REDUCE" -> {
                    binding.quantityInput.visibility = View.VISIBLE
                    binding.quantityInput.setMode(1)
                }
                else -> {
                    binding.quantityInput.visibility = View.GONE
                }
            }
            // The stored direction goes into the editor only when no change is pending.
            if (stock.changedQuantity == 0L) {
                binding.quantityInput.setOp(stock.isIncrease)
            }

            // The change may not take stock below the threshold: with quantity 50 and threshold 10
            // the minimum is -40. With quantity 5 the minimum is min(0, 5) = 0, so no reduction is
            // allowed.
            binding.quantityInput.setMinNumber(min(0L, stock.stockThreshold - stock.quantity))
            binding.quantityInput.setNumber(stock.changedQuantity)
        }
    }
}
