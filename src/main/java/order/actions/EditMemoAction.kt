package order.actions

import com.bralelix.seller.android.order.v2.engine.listener.eventlistener.MemoDialogEventListener
import com.bralelix.seller.pelrito.viewmodel.UltronViewModel
import pelrito.event.DefaultEventRouter

class EditMemoAction(viewModel: UltronViewModel) : DefaultEventRouter("editMemo") {

    init {
        addListener(MemoDialogEventListener(viewModel))
    }

}
