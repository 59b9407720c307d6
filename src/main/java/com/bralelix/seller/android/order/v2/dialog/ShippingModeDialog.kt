/*
 * Builds the form of a shipping-mode dialog as a radio group with one button per mode from the
 * dialog's extension data. It then turns the checked button back into request parameters.
 * onCreateForm must run before requestParams, because it fills modes and sets the group that
 * requestParams reads. Each button's tag is its index into modes, which links the two.
 */
package com.bralelix.seller.android.order.v2.dialog

import android.content.Context
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import com.bralelix.seller.android.order.v2.data.model.DialogData
import com.bralelix.seller.android.order.v2.data.model.ShippingMode
import com.bralelix.seller.android.order.v2.data.model.ext.ShippingModeExt
import com.bralelix.seller.android.order.v2.data.model.req.ShippingModeReq
import com.bralelix.seller.android.order.v2.viewmodel.OrderDetailViewModel
import com.taobao.android.ultron.common.model.IDMComponent

/** Chooses how the order ships: one of the order's shipping modes, the selected one checked. */
class ShippingModeDialog(
    context: Context,
    viewModel: OrderDetailViewModel,
    component: IDMComponent,
    data: DialogData<ShippingModeExt>
) : FormDialog<ShippingModeExt>(context, viewModel, component, data) {

    private var modes: List<ShippingMode> = emptyList()
    private lateinit var group: RadioGroup

    override fun onCreateForm(ext: ShippingModeExt?) {
        // A missing extension gives an empty group, and requestParams then returns null.
        modes = ext?.itemList ?: emptyList()
        group = RadioGroup(context)
        modes.forEachIndexed { index, mode ->
            group.addView(RadioButton(context).apply {
                id = View.generateViewId()
                tag = index
                text = mode.name
                isEnabled = !mode.disabled
                // The group keeps one button checked at a time, so if several modes are marked
                // selected, the last one added stays checked.
                isChecked = mode.select
            })
        }
        // The listener is set after the buttons are added, so the initial checks do not call
        // updateConfirm.
        group.setOnCheckedChangeListener { _, _ -> updateConfirm() }
        form.addView(group)
    }

    override fun requestParams(): Map<String, String>? {
        val checked = group.findViewById<RadioButton>(group.checkedRadioButtonId) ?: return null
        val mode = modes.getOrNull(checked.tag as Int) ?: return null
        return ShippingModeReq(mode.type).getParams()
    }
}
