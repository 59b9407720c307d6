/*
 * Finds the title, progress indicator and negative button in a ProgressDialog2 and fills them from
 * ProgressParams as soon as it is constructed, since the init block binds the title, then the
 * progress, then the button. An empty title or empty negative text hides that view and swaps a
 * pair of Space views, so the layout keeps its spacing without the hidden part. A click on the
 * button passes BUTTON_NEGATIVE to the negative listener and then dismisses the dialog.
 */
package app.dialog4

import android.app.Dialog
import android.content.DialogInterface
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.Space
import android.widget.TextView
import com.google.android.material.divider.MaterialDivider
import com.google.android.material.progressindicator.LinearProgressIndicator
import app.resources.DialogIds

class DialogBinder(dialog: ProgressDialog2, params: ProgressDialog2.ProgressParams) {
    /**
     * The !! makes construction throw if the dialog layout lacks any of these three views.
     */
    @JvmField
    val title = dialog.findViewById<TextView>(DialogIds.title)!!
    @JvmField
    val progress = dialog.findViewById<LinearProgressIndicator>(DialogIds.progress)!!
    @JvmField
    val button = dialog.findViewById<Button>(DialogIds.button)!!

    init {
        bindTitle(params, dialog)
        bindProgress(params, dialog)
        bindButton(params, dialog)
    }

    fun bindButton(params: ProgressDialog2.ProgressParams, dialog: Dialog) {
        // The listener is set even when the button is then hidden, so it only fires while the
        // button is visible.
        button.setOnClickListener { onNegativeClick(this, params, dialog, it) }
        val divider = dialog.findViewById<MaterialDivider>(DialogIds.button_divider)
        // TextUtils.isEmpty treats null and zero-length text alike, so either one hides both the
        // button and its divider.
        val hasButton = if (TextUtils.isEmpty(params.negativeText)) {
            button.visibility = View.GONE
            divider.visibility = View.GONE
            false
        } else {
            button.text = params.negativeText
            button.visibility = View.VISIBLE
            divider.visibility = View.VISIBLE
            true
        }

        // Only the no-button case swaps the spacers; with a button, they stay as the layout
        // defines them.
        if (!hasButton) {
            dialog.findViewById<Space>(DialogIds.space_button).visibility = View.GONE
            dialog.findViewById<Space>(DialogIds.space_no_button).visibility = View.VISIBLE
        }
    }

    private fun onNegativeClick(binder: DialogBinder, params: ProgressDialog2.ProgressParams, dialog: Dialog, it: View) {
        // The listener runs only for a click on this binder's button, but the dialog is dismissed
        // in either case.
        if (it == binder.button) {
            params.negativeListener?.onClick(dialog, DialogInterface.BUTTON_NEGATIVE)
        }
        dialog.dismiss()
    }

    fun bindProgress(params: ProgressDialog2.ProgressParams, dialog: ProgressDialog2) {
        // Max is set before progress because ProgressBar clamps progress to the current max: with
        // an old max of 100 and params of max 500 and progress 300, setting progress first would
        // store 100.
        progress.max = params.max
        progress.progress = params.progress
    }

    fun bindTitle(params: ProgressDialog2.ProgressParams, dialog: Dialog) {
        if (!TextUtils.isEmpty(params.title)) {
            title.text = params.title
        } else {
            title.visibility = View.GONE
            dialog.findViewById<Space>(DialogIds.space_title).visibility = View.GONE
            dialog.findViewById<Space>(DialogIds.space_no_title).visibility = View.VISIBLE
        }
    }
}
