/*
 * Shows the confirmation dialogs for cancel-order requests, chosen by dialog type. For
 * "acceptCancelOrder", a message dialog appears whose first action button triggers
 * confirmAcceptCancel. For "rejectCancelOrder", a memo-entry dialog appears, and its confirm sends
 * the typed memo through actionRequestByKey. Any other type returns false. Each path keeps its own
 * request disposable and disposes the previous one first. Each request carries a callback group
 * that dismisses the dialog and shows a toast.
 */
package com.bralelix.seller.android.order.v2.engine.listener.eventlistener

import android.content.DialogInterface
import app.res.values.OrderStringRes
import app.callback2.CallbackGroup
import app.callback2.DialogDismissCallback
import app.callback2.ToastCallback
import com.bralelix.seller.android.order.v2.data.model.Button
import com.bralelix.seller.android.order.v2.data.model.DialogData
import com.bralelix.seller.android.order.v2.data.model.ext.InputExt
import com.bralelix.seller.android.order.v2.data.model.req.MemoReq
import com.bralelix.seller.android.order.v2.dialog.EditMemoDialog
import com.bralelix.seller.android.order.v2.dialog.MessageDialog
import com.bralelix.seller.android.order.v2.viewmodel.OrderDetailViewModel
import pelrito.event.DXEventInfo
import io.reactivex.disposables.Disposable
import java.lang.reflect.Type

class CancelOrderListener(viewModel: OrderDetailViewModel) : ViewModelDialogListener<Any>(viewModel) {
    var acceptRequest: Disposable? = null
    private var rejectRequest: Disposable? = null

    /**
     * Only the reject flow parses its payload as InputExt. Every other type deserializes it
     * generically as Any, since that flow reads only title, text and actionList.
     */
    override fun resolveDataType(dialogType: String?): Type {
        return when (dialogType) {
            "rejectCancelOrder" -> InputExt::class.java
            else -> Any::class.java
        }
    }

    override fun handleDialogData(event: DXEventInfo, dialogType: String?, dialogData: DialogData<Any>): Boolean {
        return when (dialogType) {
            "acceptCancelOrder" -> {
                val builder = MessageDialog.Builder(event.context)
                    .setMinHeight(0)
                    .setTitle(dialogData.title)
                    .setMessage(dialogData.text)

                // Only the first action becomes a button. With a null or empty actionList, the
                // dialog shows with no button.
                dialogData.actionList?.firstOrNull()?.let { button ->
                    builder.setButton(button.text) { dialog, action ->
                        confirmAcceptCancel(event, button, dialog, action)
                    }
                }
                builder.buildAndShow()
                true
            }
            "rejectCancelOrder" -> {
                val dialog = EditMemoDialog(event.context, dialogData, true)
                dialog.setOnMemoConfirmListener(object : EditMemoDialog.OnMemoConfirmListener {
                    override fun onConfirm(
                        content: String,
                        button: Button,
                        data: DialogData<*>
                    ): Boolean {
                        // Disposing the earlier reject request means repeated confirms leave only
                        // the latest one subscribed.
                        rejectRequest?.dispose()
                        val callbacks = CallbackGroup()
                        callbacks.addCallback(DialogDismissCallback(dialog))
                        callbacks.addCallback(
                            ToastCallback(
                                event.context,
                                event.context.getString(OrderStringRes.rejectCancelOrderToast)
                            )
                        )
                        // The memo text entered by the user becomes the request body.
                        val req = MemoReq(content)
                        rejectRequest =
                            viewModel.actionRequestByKey(null, button, event.component, req, true, extData = callbacks)
                        // Returns false here and leaves dismissal to the DialogDismissCallback
                        // that travels with the request.
                        return false
                    }
                })
                dialog.show()
                true
            }
            else -> false
        }
    }

    /**
     * Sends the accept action for the clicked button through dialogAction, with loading shown.
     */
    private fun confirmAcceptCancel(
        event: DXEventInfo,
        button: Button,
        dialog: DialogInterface,
        action: Int
    ) {
        // A repeated tap cancels the earlier accept subscription before starting a new one.
        acceptRequest?.dispose()
        val callbacks = CallbackGroup()
        callbacks.addCallback(DialogDismissCallback(dialog))
        callbacks.addCallback(ToastCallback(event.context, event.context.getString(OrderStringRes.acceptCancelOrderToast)))

        acceptRequest = viewModel.dialogAction(null, button, event.component,
            showLoading = true, callback = callbacks)
    }
}
