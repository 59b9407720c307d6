/*
 * Builds a scrolling column of plain text rows in code, asks for the order's logistics track once
 * the view exists, and fills the column from the success callback. onCreateView must run first,
 * because the callback and addRow both write into the rows container that it creates. A response
 * with no body adds nothing.
 */
package common.seller.order.module.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bralelix.seller.android.order.mvp.common.CloneableKvParam;
import com.bralelix.seller.android.order.pojo.OrderLogisticsItemVO;
import com.bralelix.seller.android.order.pojo.OrderLogisticsTrackList;

import lib.seller.order.android.core.DateFormatUtils;
import lib.seller.order.android.core.base.BaseOrderFragment;
import lib.seller.order.android.core.base.mvp.SimpleCallback;
import lib.seller.order.android.core.request.LogisticsTrackRequestBuilder;

/**
 * The shipping track of the order that the "orderId" argument names: the carrier and tracking
 * number, then each event of the track, newest first, with its time and place.
 */
public class LogisticsDetailFragment extends BaseOrderFragment {
    private LinearLayout rows;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(inflater.getContext());
        rows = new LinearLayout(inflater.getContext());
        rows.setOrientation(LinearLayout.VERTICAL);
        // These padding values are raw pixels, not dp.
        rows.setPadding(32, 16, 32, 16);
        scroll.addView(rows);
        return scroll;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no arguments bundle the id is null, and the request is still built and sent with
        // it.
        String orderId = getArguments() == null ? null : getArguments().getString("orderId");
        newRequestTask().request(new LogisticsTrackRequestBuilder().orderId(orderId).build())
                .callback(new SimpleCallback<OrderLogisticsTrackList>() {
                    @Override
                    public void onSuccess(OrderLogisticsTrackList data, CloneableKvParam params) {
                        if (data == null || rows == null) {
                            return;
                        }
                        // The header row is the carrier, two spaces, then the tracking number, and
                        // a missing part is left out. Carrier "X" with no number gives "X  ". With
                        // both missing, an empty row is still added.
                        addRow((data.logisticsCompany == null ? "" : data.logisticsCompany + "  ")
                                + (data.trackingNumber == null ? "" : data.trackingNumber));
                        if (data.getLogisticsList() != null) {
                            for (OrderLogisticsItemVO event : data.getLogisticsList()) {
                                // Each event gets one row of two or three lines: the formatted
                                // time, the description, then the address only when it is present.
                                addRow(DateFormatUtils.formatDateTime(String.valueOf(event.eventTime)) + "\n" + event.eventDesc
                                        + (event.address == null ? "" : "\n" + event.address));
                            }
                        }
                    }
                }).execute();
    }

    /**
     * Each call makes a new TextView with 16 px above and below and appends it after the rows
     * already added.
     */
    private void addRow(String text) {
        TextView row = new TextView(rows.getContext());
        row.setText(text);
        row.setPadding(0, 16, 0, 16);
        rows.addView(row);
    }
}
