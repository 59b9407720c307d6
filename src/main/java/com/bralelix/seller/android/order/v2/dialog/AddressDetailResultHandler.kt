/*
 * Reacts to an address-detail load result for an AddressDetailDialog. On success it binds the data
 * and may resubmit the current address; on failure it unchecks the switch.
 */
package com.bralelix.seller.android.order.v2.dialog

import androidx.appcompat.widget.SwitchCompat
import com.bralelix.seller.android.order.v2.data.model.ext.AddressDetailExt
import com.alibaba.arch.Resource

class AddressDetailResultHandler(private val dialog: AddressDetailDialog): (Resource<AddressDetailExt?>) -> Unit {
    override fun invoke(k: Resource<AddressDetailExt?>) {
        if (k.isSuccess()) {
            k.data?.isPlain = true
            dialog.bindAddress(k.data)
            val switchView: SwitchCompat? = dialog.getSwitchView()
            // Resubmits only when the switch exists and is checked; a null switch counts as off.
            if (switchView?.isChecked == true) dialog.submitAddress(dialog.getCurrentAddress())
        } else {
            // The switch is unchecked while the dialog's processing flag is raised, and the flag
            // is lowered again afterward.
            dialog.setProcessing(true)
            dialog.getSwitchView()?.isChecked = false
            dialog.setProcessing(false)
        }
    }

}
