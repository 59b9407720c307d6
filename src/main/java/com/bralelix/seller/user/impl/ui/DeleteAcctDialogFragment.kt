/*
 * Confirmation dialog for deleting a saved account: it reads the user name from the "user_name"
 * argument in onCreate and shows it highlighted between prefix and suffix strings. On confirm it
 * calls the listener with a null view before dismissing.
 */
package com.bralelix.seller.user.impl.ui

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import dialog.AlertDialogBuilder
import app.res2.LoginErrorStrings
import app.text2.SpanTextBuilder

class DeleteAcctDialogFragment : DialogFragment() {
    companion object {
        @JvmStatic
        private fun onNegativeClick(
            fragment: DeleteAcctDialogFragment,
            di: DialogInterface,
            i: Int
        ) {
            // dismissAllowingStateLoss avoids an exception if state was already saved when the
            // button is clicked.
            fragment.dismissAllowingStateLoss()
        }

        @JvmStatic
        private fun onPositiveClick(
            fragment: DeleteAcctDialogFragment,
            di: DialogInterface,
            i: Int
        ) {
            // The listener receives null instead of a View, runs before dismissal, and is skipped
            // if none was set.
            fragment.confirmListener?.onClick(null)
            fragment.dismissAllowingStateLoss()
        }
    }

    @JvmField
    var userName: String? = null

    @JvmField
    var confirmListener: View.OnClickListener? = null

    fun setConfirmListener(l: View.OnClickListener?) {
        this.confirmListener = l
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onCreateDialog, so userName is ready when the message is built; it stays
        // null without arguments or the key.
        userName = arguments?.getString("user_name")
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val content = SpanTextBuilder.from(getString(LoginErrorStrings.delete_account_message_prefix))
            .append(" ")
            .appendHighlighted(userName)
            .append(" ")
            .append(getString(LoginErrorStrings.delete_account_message_suffix))
            .build()
        return AlertDialogBuilder(requireContext())
            .setTitle(LoginErrorStrings.delete_account_title)
            .setMessage(content)
            .setNegativeButton(LoginErrorStrings.cancel) { di, i -> onNegativeClick(this, di, i) }
            .setPositiveButton(LoginErrorStrings.confirm) { di, i -> onPositiveClick(this, di, i) }
            .create()
    }
}
