/*
 * Binds a loaded list of track entries to the logistics page's list view through
 * OrderLogisticsDetailListAdapter. Success replaces the adapter's items, and an error clears them.
 */
package app.seller.core.main.view.presenter;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import app.seller.resources.shared.common.base.generated.AppResources;

import com.alibaba.aliexpress.seller.view.mvp.common.CloneableKvParam;
import com.alibaba.aliexpress.seller.view.mvp.common.NonListContract;
import com.alibaba.aliexpress.seller.view.order.adapter.OrderLogisticsDetailListAdapter;

import java.util.List;

/** The logistics page's list of a shipment's track; an error leaves it empty. */
public class LogisticsTrackPresenter implements NonListContract.View<List<OrderLogisticsDetailListAdapter.DetailItem>> {
    /**
     * The only adapter the list view gets, so every update goes through it.
     */
    private final OrderLogisticsDetailListAdapter adapter;

    public LogisticsTrackPresenter(Activity activity, View layout, String gmtSendGoodsTime) {
        // The adapter is attached to lv_trackinginfo right away, so later setItems calls show on
        // the list without further wiring.
        adapter = new OrderLogisticsDetailListAdapter(activity);
        ((ListView) layout.findViewById(AppResources.IdResources.lv_trackinginfo)).setAdapter(adapter);
    }

    /**
     * Nothing is shown while loading.
     */
    @Override
    public void beforeLoadData(CloneableKvParam queryParams) {
    }

    @Override
    public void bindData(List<OrderLogisticsDetailListAdapter.DetailItem> data, CloneableKvParam queryParams) {
        // Replaces the shown entries with the ones just loaded.
        adapter.setItems(data);
    }

    @Override
    public void bindDataError(List<OrderLogisticsDetailListAdapter.DetailItem> data, CloneableKvParam queryParams) {
        // Any data passed with the error is ignored, and the list is emptied with null.
        adapter.setItems(null);
    }
}
