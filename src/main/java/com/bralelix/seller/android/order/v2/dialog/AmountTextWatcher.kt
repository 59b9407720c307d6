/*
 * Watches either the amount field or another input of an AdjustPriceDialog, updates button and
 * list state, and trims the text to two decimal places. While the amount is valid, an amount edit
 * cancels the pending calculation and disables the action button until a new result re-enables it.
 */
package com.bralelix.seller.android.order.v2.dialog

import android.text.Editable
import android.text.TextWatcher
import com.alibaba.aliexpress.uikit.widget.ListLayout
import com.bralelix.seller.android.order.v2.adapter.AdjustPriceListAdapter
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.AETextInputLayout
import com.google.android.material.textview.MaterialTextView

class AmountTextWatcher(
    private val dialog: AdjustPriceDialog,
    private val isAmount: Boolean,
    private val adjustPriceLayout: ListLayout,
    private val actionButton: MaterialButton,
    private val amountView: MaterialTextView,
    private val reasonInput: AETextInputLayout,
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        // Skips edits made while the flag is set, including the trim below, because deleting from
        // s calls this watcher again.
        if (dialog.isSilentUpdate) return
        if (isAmount) {
            if (dialog.isAmountValid) {
                (adjustPriceLayout.adapter as? AdjustPriceListAdapter)?.setDisplayState(1)
                dialog.isLoading = false
                dialog.calcRequest?.dispose()
                actionButton.isEnabled = false
            }
            amountView.isEnabled = !s.isNullOrEmpty()
        } else {
            actionButton.isEnabled = !s.isNullOrEmpty() && !reasonInput.editText?.text.isNullOrEmpty()
        }
        // 只需要保留2位小数
        s?.toString()?.let {
            val index = it.indexOf(".")
            val dotAccuracy = 2
            if (index != -1) {
                // For "12.345" the dot is at 2 and 6 - 2 = 4 exceeds 3, so characters from index 5
                // on are cut, leaving "12.34"; "12." stays as it is.
                if (it.length - index > dotAccuracy + 1) {
                    dialog.isSilentUpdate = true
                    s.delete(index + dotAccuracy + 1, it.length)
                    dialog.isSilentUpdate = false
                }
            }
        }
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }
}
