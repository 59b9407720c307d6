/*
 * Keeps a typed amount within 1..maxAmount and enables or disables a button after each edit; only
 * afterTextChanged does any work.
 */
package com.bralelix.seller.android.order.v2.dialog

import android.text.Editable
import android.text.TextWatcher
import com.google.android.material.button.MaterialButton

class MaxAmountWatcher(
    private val button: MaterialButton,
    private val maxAmount: Long,
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        s ?: return
        // Empty text leaves the button in whatever state it had.
        if (s.isEmpty()) {
            return
        }

        // Non-numeric or overflowing text parses as 0 and disables the button. With maxAmount 500,
        // "700" is replaced by "500", which runs this method again and enables the button.
        val value = s.toString().toLongOrNull() ?: 0
        if (value <= 0) {
            button.isEnabled = false
        } else if (value > maxAmount) {
            s.replace(0, s.length, maxAmount.toString())
        } else {
            button.isEnabled = true
        }
    }

}
