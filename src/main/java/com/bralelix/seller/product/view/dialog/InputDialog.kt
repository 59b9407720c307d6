/*
 * Builds a dialog with one text field, taken from the search-bar binding, and sets it up from
 * params filled in through a fluent builder. Each builder setter writes into one shared
 * InputDialogParams object, and create() hands that object to the dialog. onCreate binds the
 * inflated view first and then applies maxLength and singleLine to the field. getInputText reads
 * the text back and returns null until the view is bound.
 */
package com.bralelix.seller.product.view.dialog

import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import app.ui.binding2.SearchBarBinding
import com.bralelix.seller.common.base.AutoHideKeyboardDialog.Builder
import com.bralelix.seller.common.base.AutoHideKeyboardDialog.DialogParams
import com.bralelix.seller.common.base.ViewBindingDialog

class InputDialog(dialogParams: InputDialog.InputDialogParams) : ViewBindingDialog<InputDialog.InputDialogParams, SearchBarBinding>(dialogParams) {

    /**
     * Returns null before onCreate has bound the view, or when the binding has no input field;
     * otherwise it returns the field's current text.
     */
    fun getInputText(): String? {
        return binding?.input?.text?.toString()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Binding has to happen first, because the block below reads the field through binding.
        SearchBarBinding.inflate(layoutInflater).let {
            bind(it)
        }
        binding?.input?.let {
            // A zero or negative maxLength adds no filter, so input stays unlimited; with 20,
            // typing stops at 20 characters. Setting filters replaces the whole filter array on
            // the field.
            if (params.maxLength > 0) {
                it.filters = arrayOf(InputFilter.LengthFilter(params.maxLength))
            }
            // This is applied on every create, so the default false gives a multi-line field.
            it.isSingleLine = params.singleLine
        }
    }

    class InputDialogParams(context: Context) : DialogParams(context) {
        @JvmField
        var maxLength = 0

        @JvmField
        var singleLine = false
    }

    class InputDialogBuilder(context: Context) : Builder<InputDialogBuilder, InputDialogParams>(InputDialogParams(context)) {

        /**
         * The most characters the input takes; 0 leaves it unlimited.
         */
        fun setMaxLength(maxLength: Int): InputDialogBuilder {
            params.maxLength = maxLength
            return this
        }

        fun setSingleLine(singleLine: Boolean): InputDialogBuilder {
            params.singleLine = singleLine
            return this
        }

        fun create(): InputDialog {
            return InputDialog(params)
        }

        /**
         * The field reads maxLength and singleLine from params when the dialog's onCreate runs.
         */
        fun showDialog(): InputDialog {
            return create().apply {
                show()
            }
        }
    }
}
