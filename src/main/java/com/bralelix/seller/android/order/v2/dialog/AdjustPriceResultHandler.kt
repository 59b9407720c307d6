/*
 * Applies a price-calculation result to an AdjustPriceDialog. On success it shows the price-detail
 * list and enables the action button only if a reason has been typed. On failure it sets the
 * list's display state from the dialog's amount check.
 */
package com.bralelix.seller.android.order.v2.dialog

import android.view.View
import com.alibaba.aliexpress.uikit.widget.ListLayout
import com.bralelix.seller.android.order.v2.adapter.AdjustPriceListAdapter
import com.bralelix.seller.android.order.v2.data.model.resp.CalculatePriceResp
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.AETextInputLayout
import com.alibaba.arch.Resource

class AdjustPriceResultHandler(
    private val dialog: AdjustPriceDialog,
    private val actionBtn: MaterialButton,
    private val reasonInput: AETextInputLayout,
    private val adjustPriceLayout: ListLayout
) : (Resource<CalculatePriceResp?>) -> Unit {
    override fun invoke(k: Resource<CalculatePriceResp?>) {
        if (k.isSuccess()) {
            dialog.isLoading = true
            actionBtn.isEnabled = !reasonInput.editText?.text.isNullOrEmpty()
            adjustPriceLayout.visibility = View.VISIBLE
            // The adapter is created once, from the first result's detail. Later results reuse it:
            // they reset its display state to 0 and swap in the new items.
            val adapter = adjustPriceLayout.adapter as? AdjustPriceListAdapter
            if (adapter == null) {
                adjustPriceLayout.adapter = AdjustPriceListAdapter(k.data?.detail)
            } else {
                adapter.setDisplayState(0)
                adapter.setItems(k.data?.detail)
            }
        } else {
            (adjustPriceLayout.adapter as? AdjustPriceListAdapter)?.setDisplayState(
                if (dialog.isAmountValid) 0 else 1
            )
        }
    }
}
