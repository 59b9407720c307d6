package lib.common.mvp.core.view.binding.holder;

import com.alibaba.aliexpress.seller.view.mvp.common.NonListContract;
import com.alibaba.aliexpress.seller.view.mvp.common.SDataTransfer;

/** A view of a non-list page with the transfer that turns the server's data into what it binds. */
public class ViewTransferPair<TdataType, TserverDataType> {
    public final NonListContract.View<TdataType> view;
    public final SDataTransfer<TdataType, TserverDataType> transfer;

    public ViewTransferPair(NonListContract.View<TdataType> view, SDataTransfer<TdataType, TserverDataType> transfer) {
        this.view = view;
        this.transfer = transfer;
    }
}
