/*
 * Shows a bottom sheet that cannot be dragged and asks the user to accept or reject. The accept
 * and reject buttons pass the dialog to the supplied ConfirmListener, while the close button only
 * dismisses it.
 */
package seller.agreement.ui

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import app.res.ResourceIdsTertiary
import com.bralelix.seller.common.base.ToolbarBottomSheetDialog

class ConfirmDialog(
    context: Context,
    private val mListener: ConfirmListener
) : ToolbarBottomSheetDialog(context, false, ResourceIdsTertiary.dialog_theme) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        behavior.isDraggable = false

        setContentView(ResourceIdsPrimary.dialog_confirm)

        findViewById<View>(ResourceIds.acceptButton)?.setOnClickListener { v -> onAcceptClicked(v) }
        findViewById<View>(ResourceIds.rejectButton)?.setOnClickListener { v -> onRejectClicked(v) }
        findViewById<View>(ResourceIds.closeButton)?.setOnClickListener { v -> onCloseClicked(v) }
    }

    override fun onStart() {
        super.onStart()
        // 3 matches BottomSheetBehavior.STATE_EXPANDED, so the sheet opens fully expanded each
        // time it starts.
        behavior.state = 3
    }

    private fun onAcceptClicked(v: View) {
        // Accept and reject do not dismiss the dialog themselves; the listener gets it as a
        // DialogInterface and decides.
        mListener.onAccept(this)
    }

    private fun onRejectClicked(v: View) {
        mListener.onReject(this)
    }

    private fun onCloseClicked(v: View) {
        dismiss()
    }

    interface ConfirmListener {
        fun onAccept(dialog: DialogInterface)
        fun onReject(dialog: DialogInterface)
    }
}
