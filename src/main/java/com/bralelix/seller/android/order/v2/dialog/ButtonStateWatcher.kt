/*
 * Enables the action button only when both the watched text and the reason text are non-empty.
 * When amountRequired is set, the dialog must also report a valid amount.
 */
package com.bralelix.seller.android.order.v2.dialog

import android.text.Editable
import android.text.TextWatcher
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.AETextInputLayout

class ButtonStateWatcher(
    private val actionButton: MaterialButton,
    private val reasonInput: AETextInputLayout,
    private val amountRequired: Boolean,
    private val dialog: AdjustPriceDialog
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        // A missing edit text in reasonInput counts as empty, so the button stays disabled.
        var shouldEnabled = !s.isNullOrEmpty() && !reasonInput.editText?.text.isNullOrEmpty()
        if (amountRequired) shouldEnabled = shouldEnabled && dialog.isAmountValid
        actionButton.isEnabled = shouldEnabled
    }
}
