/*
 * Lists the order's receiver, one line per label and value, starting from the masked address in
 * the dialog's data. Turning the switch on copies the current address when it is already plain.
 * Otherwise it dispatches the dialog's first action, and the answer or the message goes to a
 * result handler that is given the dialog itself. Confirm copies the current address and closes.
 */
package com.bralelix.seller.android.order.v2.dialog

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import app.callback2.RefreshCallback
import com.alibaba.aliexpress.uikit.utils.copyStringToClipboard
import com.alibaba.arch.Resource
import com.alibaba.icbu.app.aliexpress.seller.R
import com.bralelix.seller.android.order.v2.data.model.Button
import com.bralelix.seller.android.order.v2.data.model.DialogData
import com.bralelix.seller.android.order.v2.data.model.ext.AddressDetailExt
import com.bralelix.seller.android.order.v2.viewmodel.OrderDetailViewModel
import com.taobao.android.ultron.common.model.IDMComponent

/**
 * The order's receiver: each line of the address (masked at first), a switch that asks the
 * dialog's action for the plain address ([AddressDetailResultHandler] binds the answer), and the
 * confirm button that copies the address shown.
 */
class AddressDetailDialog(
    context: Context,
    viewModel: OrderDetailViewModel,
    component: IDMComponent,
    data: DialogData<AddressDetailExt>
) : FormDialog<AddressDetailExt>(context, viewModel, component, data) {

    /**
     * Every bindAddress call sets this, and confirm is enabled only while it is non-null.
     */
    private var current: AddressDetailExt? = null
    private var switchView: SwitchCompat? = null
    private var processing = false
    private lateinit var lines: LinearLayout

    fun getSwitchView(): SwitchCompat? = switchView

    fun getCurrentAddress(): AddressDetailExt? = current

    /** While set, a change of the switch asks for nothing. */
    fun setProcessing(processing: Boolean) {
        this.processing = processing
    }

    /** Shows the address's lines. */
    fun bindAddress(address: AddressDetailExt?) {
        current = address
        // The old lines are cleared first, so a newly bound address replaces them instead of being
        // added below.
        lines.removeAllViews()
        address?.receiverInfo?.forEach { info ->
            lines.addView(TextView(context).apply { text = listOfNotNull(info.label, info.value).joinToString(": ") })
        }
        updateConfirm()
    }

    /** Copies the address shown. */
    fun submitAddress(address: AddressDetailExt?) {
        // Nothing is copied when the address or its copy text is null or empty.
        address?.copyContent?.takeIf { it.isNotEmpty() }?.copyStringToClipboard(context)
    }

    override fun onCreateForm(ext: AddressDetailExt?) {
        lines = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        form.addView(lines)
        bindAddress(ext)
        val button = data.actionList?.firstOrNull()
        switchView = SwitchCompat(context).apply {
            setText(R.string.order_v2_show_plain_address)
            // Without an action there is nothing to ask for, so the switch cannot be used.
            isEnabled = button != null
            // Only switching on reacts, and not while the processing flag is set. Switching off
            // leaves the lines as they are.
            setOnCheckedChangeListener { _, checked ->
                if (checked && !processing && button != null) {
                    if (current?.isPlain == true) submitAddress(current) else askPlainAddress(button)
                }
            }
        }
        form.addView(switchView)
    }

    private fun askPlainAddress(button: Button) {
        // A new handler is made for each request. An answer of another type reaches it as a
        // success with null data.
        val handler = AddressDetailResultHandler(this)
        viewModel.dispatchAction(null, button, component, type = AddressDetailExt::class.java, extData = object : RefreshCallback {
            override fun onData(refresh: Boolean, data: Any?) {
                handler(Resource.success(data as? AddressDetailExt))
            }

            override fun onMessage(refresh: Boolean, message: String?) {
                handler(Resource.error(message, null, null))
            }
        })
    }

    override fun send(button: Button) {
        submitAddress(current)
        dismiss()
    }

    /**
     * The overridden send never uses these parameters, so the empty map only marks the form
     * complete once an address is bound.
     */
    override fun requestParams(): Map<String, String>? = if (current == null) null else emptyMap()
}
