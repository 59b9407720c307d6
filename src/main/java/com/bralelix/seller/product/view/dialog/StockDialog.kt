/*
 * Shows a single stock editor inside the linear content layout and gives the caller its value and
 * validity. The builder stores a mode in StockDialogParams. onCreate inflates the editor row,
 * passes that mode to the StockEditText, keeps a reference in stockInput and adds the row.
 * getStock and isStockValid read through that reference, so before onCreate they return null and
 * true.
 */
package com.bralelix.seller.product.view.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import app.ui.binding2.SimpleLinearBinding
import app.ui.binding2.StockEditBinding
import com.bralelix.seller.common.base.AutoHideKeyboardDialog.Builder
import com.bralelix.seller.common.base.AutoHideKeyboardDialog.DialogParams
import com.bralelix.seller.common.base.ViewBindingDialog
import com.bralelix.seller.product.view.widget.StockEditText

class StockDialog(dialogParams: StockDialog.StockDialogParams) : ViewBindingDialog<StockDialog.StockDialogParams, SimpleLinearBinding>(dialogParams) {

    /**
     * This is assigned only in onCreate and stays null before then.
     */
    private var stockInput: StockEditText? = null

    fun getStock(): Long? {
        return stockInput?.getNumberOrNull()
    }

    fun isStockValid(): Boolean {
        // The result comes from the editor's isIncrease; with no editor yet the result is true.
        return stockInput?.isIncrease() ?: true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SimpleLinearBinding.inflate(layoutInflater).let {
            bind(it)
        }

        binding?.contentLayout?.let {
            val layoutInflater = LayoutInflater.from(it.context)

            StockEditBinding.inflate(layoutInflater, it, false).let { item ->
                item.stockEditText.setMode(params.mode)
                stockInput = item.stockEditText
                it.addView(item.root)
            }
        }
    }

    class StockDialogParams(context: Context) : DialogParams(context) {
        @JvmField
        var mode: Int = 0
    }

    class StockDialogBuilder(context: Context) : Builder<StockDialogBuilder, StockDialogParams>(StockDialogParams(context)) {

        fun create(): StockDialog {
            return StockDialog(params)
        }

        /**
         * The value is stored as given and reaches the editor only when the dialog's onCreate
         * runs.
         */
        fun setMode(mode: Int): StockDialogBuilder {
            params.mode = mode
            return this
        }

        fun showDialog(): StockDialog {
            return create().apply {
                show()
            }
        }
    }
}
