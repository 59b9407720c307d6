/*
 * Shows a dialog with one message, a title and one button, configured through a chained Builder
 * that hands itself to the dialog. onCreate reads the builder's values once to fill the views, so
 * values changed after that are not picked up.
 */
package com.bralelix.seller.android.order.v2.dialog

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.method.MovementMethod
import android.util.TypedValue
import android.view.View
import androidx.annotation.UiThread
import app.res.values.LayoutIds
import app.res.values.ViewIds
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView

open class MessageDialog(@JvmField val builder: Builder) : BaseDialog(builder.context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val parentView: View = findView(ViewIds.contentPanel)
        val tvMessage: MaterialTextView = findView(ViewIds.message)
        val btnOK: MaterialButton = findView(ViewIds.actionButton)
        // Any negative value, including the default of -1, falls back to 320dp. Adding 0.5 before
        // truncating rounds to the nearest pixel, e.g. density 1.5 gives 480.5, which becomes 480.
        // Zero and positive values are used as pixels unchanged.
        if (builder.minHeight < 0) {
            // no minimum height given: default to 320dp
            parentView.minimumHeight = (TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                320f,
                context.resources.displayMetrics
            ) + 0.5f).toInt()
        } else {
            parentView.minimumHeight = builder.minHeight
        }
        setTitle(builder.title)
        tvMessage.text = builder.message
        // A null movement method leaves the text view's existing one in place.
        builder.movementMethod?.let { movement ->
            tvMessage.movementMethod = movement
        }
        btnOK.text = builder.buttonText
        btnOK.setOnClickListener(::onPositiveClick)
    }

    override fun getLayoutResId(): Int {
        return LayoutIds.messageDialog
    }

    /**
     * When a listener is set it is told of a positive-button click and the dialog is not dismissed
     * here, so the listener must dismiss it if needed. Without a listener the click just dismisses
     * the dialog.
     */
    private fun onPositiveClick(view: View) {
        builder.buttonListener?.onClick(this, DialogInterface.BUTTON_POSITIVE)
            ?: dismiss()
    }

    /**
     * Each setter returns the builder for chaining. The fields can be read within the module but
     * changed only through these setters.
     */
    class Builder(val context: Context) {
        internal var title: CharSequence? = null
            private set
        internal var message: CharSequence? = null
            private set
        internal var buttonText: CharSequence? = null
            private set
        internal var movementMethod: MovementMethod? = null
            private set
        internal var buttonListener: DialogInterface.OnClickListener? = null
            private set
        internal var minHeight = -1
            private set

        fun setTitle(title: CharSequence?) = apply {
            this.title = title
        }

        fun setMessage(message: CharSequence?) = apply {
            this.message = message
        }

        fun setButton(text: CharSequence?, listener: DialogInterface.OnClickListener?) = apply {
            this.buttonText = text
            this.buttonListener = listener
        }

        fun setMinHeight(minHeight: Int) = apply {
            this.minHeight = minHeight
        }

        fun setMovementMethod(movementMethod: MovementMethod?) = apply {
            this.movementMethod = movementMethod
        }

        @UiThread
        fun build(): MessageDialog = MessageDialog(this)

        @UiThread
        fun buildAndShow(): MessageDialog {
            val dialog = build()
            dialog.show()
            return dialog
        }
    }
}
