package com.bralelix.seller.android.order.v2.dialog

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import com.alibaba.icbu.app.aliexpress.seller.R
import com.bralelix.seller.android.order.v2.data.model.Button
import com.bralelix.seller.android.order.v2.data.model.DialogData
import com.bralelix.seller.android.order.v2.data.model.ext.InputExt
import com.google.android.material.button.MaterialButton

/**
 * Edits an order's remark (or a refused cancellation's reason): the text so far in a text box (its hint and longest length from the
 * dialog's data), confirmed by the dialog's first action. A required remark (a refused
 * cancellation's reason) cannot be confirmed empty. The listener decides whether the dialog closes.
 */
class EditMemoDialog @JvmOverloads constructor(
    context: Context,
    data: DialogData<*>,
    private val required: Boolean = false
) : DataDialog<Any?>(context, data) {

    interface OnMemoConfirmListener {
        /** The remark was confirmed with the button; true closes the dialog. */
        fun onConfirm(content: String, button: Button, data: DialogData<*>): Boolean
    }

    private var listener: OnMemoConfirmListener? = null

    fun setOnMemoConfirmListener(listener: OnMemoConfirmListener?) {
        this.listener = listener
    }

    override fun getLayoutResId(): Int = R.layout.order_v2_edit_memo_dialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val input: EditText = findView(R.id.memo_input)
        val confirm: MaterialButton = findView(R.id.memo_confirm)
        val ext = data.ext as? InputExt
        if (ext != null) {
            input.setText(ext.getInput())
            input.hint = ext.getHint()
            input.filters = arrayOf(InputFilter.LengthFilter(ext.getMaxLength()))
        }
        val button = data.actionList?.firstOrNull()
        if (button == null) {
            actionBarView?.visibility = View.GONE
            return
        }
        confirm.text = button.text
        confirm.isEnabled = !required || input.text.isNotBlank()
        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                confirm.isEnabled = !required || !s.isNullOrBlank()
            }
        })
        confirm.setOnClickListener {
            if (listener?.onConfirm(input.text.toString(), button, data) != false) {
                dismiss()
            }
        }
    }
}
