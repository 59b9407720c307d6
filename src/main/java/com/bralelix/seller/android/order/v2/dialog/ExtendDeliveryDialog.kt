/*
 * Asks for a whole number of days to extend the buyer's receipt time. The count is checked again
 * on every edit, so confirm is enabled only for a valid count, which is then sent as the request's
 * parameter.
 */
package com.bralelix.seller.android.order.v2.dialog

import android.content.Context
import android.text.InputType
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import com.bralelix.seller.android.order.v2.data.model.DialogData
import com.bralelix.seller.android.order.v2.data.model.ext.ExtendDeliveryExt
import com.bralelix.seller.android.order.v2.data.model.req.ExtendDeliveryReq
import com.bralelix.seller.android.order.v2.viewmodel.OrderDetailViewModel
import com.taobao.android.ultron.common.model.IDMComponent

/** Extends the buyer's receipt time by a number of days, at most the order's last extension day. */
class ExtendDeliveryDialog(
    context: Context,
    viewModel: OrderDetailViewModel,
    component: IDMComponent,
    data: DialogData<ExtendDeliveryExt>
) : FormDialog<ExtendDeliveryExt>(context, viewModel, component, data) {

    private lateinit var days: EditText
    /**
     * Zero means no upper limit. It is also the value when the data gives none.
     */
    private var maxDays = 0L

    override fun onCreateForm(ext: ExtendDeliveryExt?) {
        maxDays = ext?.lastExtendDay ?: 0L
        form.addView(TextView(context).apply { text = ext?.label })
        days = EditText(context).apply {
            inputType = InputType.TYPE_CLASS_NUMBER
            hint = ext?.dayText
            doAfterTextChanged { updateConfirm() }
        }
        form.addView(days)
    }

    override fun requestParams(): Map<String, String>? {
        // Empty text, non-numeric text or a number beyond the Long range gives null.
        val count = days.text.toString().toLongOrNull() ?: return null
        // For example, with a limit of 30, the counts 0 and 31 are refused and 30 is sent as "30".
        if (count <= 0 || (maxDays > 0 && count > maxDays)) {
            return null
        }
        return ExtendDeliveryReq(count.toString()).getParams()
    }
}
