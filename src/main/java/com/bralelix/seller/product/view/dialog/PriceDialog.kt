/*
 * Shows one price input row for each PriceType and writes the entered prices back into those same
 * PriceType objects. onCreate inflates a row per entry in params.priceTypes, tags the row root
 * with its PriceType and adds it to the linear content layout. getPriceTypes walks the children in
 * order, reads each tagged row's price_input and stores the value on that row's PriceType. The
 * PriceType objects belong to the caller, so reading the prices changes them.
 */
package com.bralelix.seller.product.view.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import app.ui.binding2.PriceInputBinding2
import app.ui.binding2.SimpleLinearBinding
import com.bralelix.seller.common.base.AutoHideKeyboardDialog.Builder
import com.bralelix.seller.common.base.AutoHideKeyboardDialog.DialogParams
import com.bralelix.seller.common.base.ViewBindingDialog
import com.bralelix.seller.product.view.model.PriceType
import com.bralelix.seller.product.view.widget.PriceEditText
import resources.R

class PriceDialog(dialogParams: PriceDialog.PriceDialogParams) : ViewBindingDialog<PriceDialog.PriceDialogParams, SimpleLinearBinding>(dialogParams) {

    /**
     * Returns null when no view is bound. Otherwise it returns a list, possibly empty, that holds
     * only rows with a PriceType tag and a non-null price; rows left without a price are dropped
     * and their newPrice is left unchanged.
     */
    fun getPriceTypes():List<PriceType>? {
        binding?.contentLayout?.let {
            val result = mutableListOf<PriceType>()
            for (i in 0 until it.childCount) {
                val item = it.getChildAt(i)
                val priceType: PriceType? = item.tag as? PriceType
                if (priceType != null) {
                    val priceValue = item.findViewById<PriceEditText>(R.id.price_input)?.getPrice()
                    // Rounding goes to the nearest value, with halves rounded up: an entry of
                    // 0.125 gives 12.5, which is stored as 13.
                    if (priceValue != null) {
                        // stored in cents
                        priceType.newPrice = Math.round(priceValue * 100)
                        result.add(priceType)
                    }
                }
            }

            return result
        }
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SimpleLinearBinding.inflate(layoutInflater).let {
            bind(it)
        }

        binding?.contentLayout?.let {
            // The inflater comes from the content layout's context, so the rows use that context's
            // theme.
            val layoutInflater = LayoutInflater.from(it.context)

            // With null priceTypes no rows are added, and getPriceTypes then returns an empty
            // list.
            params.priceTypes?.let { priceTypes ->
                for (priceType in priceTypes) {
                    // The parent is passed so that the row's layout params resolve against the
                    // content layout. attachToRoot is false because the row is added explicitly
                    // below.
                    PriceInputBinding2.inflate(layoutInflater, it, false).let { item ->
                        item.hintText.text = priceType.label
                        item.priceInput.setCurrency(priceType.currency)
                        // An isOnlyInteger type turns off decimal entry in the row.
                        item.priceInput.setSupportFloatingPoint(!priceType.isOnlyInteger)
                        // getPriceTypes finds rows only through this tag, so a row without it is
                        // ignored when prices are read.
                        item.root.tag = priceType
                        it.addView(item.root)
                    }
                }
            }
        }
    }

    class PriceDialogParams(context: Context) : DialogParams(context) {
        @JvmField
        var priceTypes: List<PriceType>? = null
    }

    class PriceDialogBuilder(context: Context) : Builder<PriceDialogBuilder, PriceDialogParams>(PriceDialogParams(context)) {

        fun create(): PriceDialog {
            return PriceDialog(params)
        }

        /**
         * The list is stored as given, and the same PriceType objects receive newPrice later.
         */
        fun setPriceTypes(priceTypes: List<PriceType>): PriceDialogBuilder {
            params.priceTypes = priceTypes
            return this
        }

        fun showDialog(): PriceDialog {
            return create().apply {
                show()
            }
        }
    }
}
