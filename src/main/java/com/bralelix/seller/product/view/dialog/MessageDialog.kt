/*
 * A builder collects a title and a message, and build() or show() turns them into a dialog. The
 * dialog inflates its row layout in onCreate, copies the builder's texts into the title and
 * subtitle views once the binding is ready, and dismisses itself when the close button is pressed.
 */
package com.bralelix.seller.product.view.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.annotation.UiThread
import app.ui.binding2.TextButtonRowBinding
import kotlin.jvm.JvmField
import app.ui.BindingDialog

/**
 * Dialog showing a title and a message, closed by its close button.
 */
open class MessageDialog(@JvmField val builder: MessageDialogBuilder) : BindingDialog<TextButtonRowBinding>(builder.context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewBinding = TextButtonRowBinding.inflate(layoutInflater)
        bindView(viewBinding)
    }

    override fun onBindingReady(viewBinding: TextButtonRowBinding) {
        super.onBindingReady(viewBinding)
        viewBinding.closeButton.setOnClickListener(::dismissOnClick)
        // The texts are read from the builder only at this point, so builder changes made
        // afterwards are not shown.
        viewBinding.titleText.text = builder.title
        viewBinding.subtitleText.text = builder.message
    }

    private fun dismissOnClick(v: View) {
        this.dismiss()
    }

    class MessageDialogBuilder(val context: Context) {

        var title: CharSequence? = null
            private set

        var message: CharSequence? = null
            private set

        @UiThread
        fun build(): MessageDialog {
            return MessageDialog(this)
        }

        fun setMessage(message: CharSequence?): MessageDialogBuilder = apply {
            this.message = message
        }

        fun setTitleRes(@StringRes res: Int): MessageDialogBuilder {
            // The string is resolved at once with the builder's context, so the title is fixed by
            // this call.
            return setTitle(context.getString(res))
        }

        fun setTitle(title: CharSequence?): MessageDialogBuilder = apply {
            this.title = title
        }

        @UiThread
        fun show(): MessageDialog {
            // Each call creates a new dialog, so calling show twice opens two separate dialogs.
            return build().apply {
                show()
            }
        }
    }
}
