/*
 * Shows a memo-editing dialog for a dialog event and, when the user confirms, sends the memo
 * through the view model's keyed action request "editMemoLiveData". The dialog payload is read as
 * MemoExt. On confirm, a BaseOrderViewModel cancels any earlier request, wraps the text in a
 * MemoReq and passes an after-action along with the request. On the order list that after-action
 * pairs the event component with a callback group; elsewhere it is only a dismiss callback. With
 * any other view model nothing is sent.
 */
package com.bralelix.seller.android.order.v2.engine.listener.eventlistener

import com.bralelix.seller.android.order.v2.data.model.Action
import com.bralelix.seller.android.order.v2.data.model.Button
import com.bralelix.seller.android.order.v2.data.model.DialogData
import com.bralelix.seller.android.order.v2.data.model.ext.MemoExt
import com.bralelix.seller.android.order.v2.data.model.req.MemoReq
import com.bralelix.seller.android.order.v2.dialog.EditMemoDialog
import com.bralelix.seller.android.order.v2.viewmodel.BaseOrderViewModel
import com.bralelix.seller.android.order.v2.viewmodel.OrderListViewModel
import com.bralelix.seller.pelrito.viewmodel.UltronViewModel
import com.google.gson.reflect.TypeToken
import app.callback2.CallbackGroup
import app.callback2.DialogDismissCallback
import dialog2.MemoUpdater
import pelrito.event.DXEventInfo
import io.reactivex.disposables.Disposable
import java.lang.reflect.Type

class MemoDialogEventListener(
    private val mViewModel: UltronViewModel,
) : DialogEventListener<MemoExt>() {

    /**
     * Latest memo request, shared by every dialog this listener opens, so a new confirm can cancel
     * the one before it.
     */
    private var disposable: Disposable? = null

    override fun resolveDataType(dialogType: String?): Type {
        return MemoExt::class.java
    }

    override fun handleDialogData(event: DXEventInfo, dialogType: String?, dialogData: DialogData<MemoExt>): Boolean {
        val contents = EditMemoDialog(event.context, dialogData)
        contents.setOnMemoConfirmListener(object : EditMemoDialog.OnMemoConfirmListener {
            override fun onConfirm(content: String, button: Button, data: DialogData<*>): Boolean {
                if (mViewModel is BaseOrderViewModel) {
                    // Cancels a request still running, so only the result of the latest confirm is
                    // tracked.
                    disposable?.dispose()
                    val req = MemoReq(content)
                    // The order list also updates the memo in place before dismissing the dialog
                    val afterAction: Any = when(mViewModel) {
                        is OrderListViewModel -> {
                            val pair = Pair(event.component, CallbackGroup().apply {
                                addCallback(MemoUpdater(event, content))
                                addCallback(DialogDismissCallback(contents))
                            })
                            pair
                        }
                        else -> DialogDismissCallback(contents)
                    }
                    // Builds the runtime type List<Action> for the expected response, since
                    // generic arguments are erased and List::class alone would lose Action.
                    val expectItemType = TypeToken.getParameterized(List::class.java, Action::class.java).type
                    disposable = mViewModel.actionRequestByKey("editMemoLiveData",
                        button, event.component, req, true, expectItemType, afterAction)
                    // Returns false once a request is sent and true when the view model is not a
                    // BaseOrderViewModel.
                    return false
                }
                return true
            }
        })
        contents.show()
        return true
    }
}
