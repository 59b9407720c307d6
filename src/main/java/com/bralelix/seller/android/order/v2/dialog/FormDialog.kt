package com.bralelix.seller.android.order.v2.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import com.alibaba.icbu.app.aliexpress.seller.R
import com.bralelix.seller.android.order.v2.data.model.Button
import com.bralelix.seller.android.order.v2.data.model.DialogData
import com.bralelix.seller.android.order.v2.viewmodel.OrderDetailViewModel
import com.google.android.material.button.MaterialButton
import com.taobao.android.ultron.common.model.IDMComponent

/**
 * An order detail dialog that fills a form and sends it with the dialog's first action: the
 * subclass adds its fields to [form] and answers the action's request parameters, or null while
 * the form is not complete.
 */
abstract class FormDialog<T>(
    context: Context,
    viewModel: OrderDetailViewModel,
    component: IDMComponent,
    data: DialogData<T>
) : ViewModelDialog<OrderDetailViewModel, T>(context, viewModel, component, data) {

    protected lateinit var form: LinearLayout
    protected lateinit var confirm: MaterialButton

    override fun getLayoutResId(): Int = R.layout.order_v2_form_dialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        form = findView(R.id.form_content)
        confirm = findView(R.id.form_confirm)
        onCreateForm(data.ext)
        val button = data.actionList?.firstOrNull()
        if (button == null) {
            actionBarView?.visibility = View.GONE
            return
        }
        confirm.text = button.text
        confirm.setOnClickListener { send(button) }
        updateConfirm()
    }

    /** The confirm button is enabled while the form is complete. */
    protected fun updateConfirm() {
        confirm.isEnabled = requestParams() != null
    }

    protected open fun send(button: Button) {
        val params = requestParams() ?: return
        viewModel.actionRequestWithParams(button, component, params, extData = app.callback2.DialogDismissCallback(this))
    }

    abstract fun onCreateForm(ext: T?)

    /** The action's request parameters, or null while the form is not complete. */
    abstract fun requestParams(): Map<String, String>?
}
