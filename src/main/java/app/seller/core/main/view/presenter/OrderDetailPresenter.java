/*
 * Looks up the order number and status text views once, then fills them from a loaded
 * MobileAeOrderDetailVO.
 */
package app.seller.core.main.view.presenter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import app.seller.resources.shared.common.base.generated.AppResources;

import com.alibaba.aliexpress.seller.view.mvp.common.CloneableKvParam;
import com.alibaba.aliexpress.seller.view.mvp.common.NonListContract;
import com.bralelix.seller.android.order.pojo.MobileAeOrderDetailVO;

/** The logistics page's order head: the order's number and status. */
public class OrderDetailPresenter implements NonListContract.View<MobileAeOrderDetailVO> {
    private final TextView orderIdView;
    private final TextView statusView;

    public OrderDetailPresenter(Activity activity, View layout) {
        // Both views come from the layout passed in, so that layout must contain these two ids.
        orderIdView = layout.findViewById(AppResources.IdResources.tv_trackinginfo_orderid);
        statusView = layout.findViewById(AppResources.IdResources.tv_trackinginfo_status);
    }

    /**
     * Nothing is shown while loading.
     */
    @Override
    public void beforeLoadData(CloneableKvParam queryParams) {
    }

    @Override
    public void bindData(MobileAeOrderDetailVO data, CloneableKvParam queryParams) {
        // A null result leaves the previous text in both views.
        if (data == null) {
            return;
        }
        orderIdView.setText(data.getOrderId());
        statusView.setText(data.getShowStatus());
    }

    /**
     * On error both views keep their current text.
     */
    @Override
    public void bindDataError(MobileAeOrderDetailVO data, CloneableKvParam queryParams) {
    }
}
