/*
 * Builds the logistics detail page from an intent that carries an order id and a tracking number,
 * both served by the local gateway, and waits for the answer to be drawn. It checks that the order
 * id appears inside the content frame and that the tracking list fills to exactly four rows.
 */
package com.alibaba.aliexpress.seller.view.order;

import static gatewayserver.MainLooper.waitForValue;
import static gatewayserver.ViewTree.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.icbu.app.aliexpress.seller.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import gatewayserver.LocalGateway;

/** The other version's logistics page: the order's head and one tracking number's events. */
@RunWith(RobolectricTestRunner.class)
public class OrderLogisticsDetailActivityTest {
    @Rule
    public final LocalGateway gateway = new LocalGateway();

    @Test
    public void showsTheOrderAndTheTrackOfItsTrackingNumber() throws Exception {
        gateway.startSignedIn();
        // The extras orderId and logisticsNum name the order and the tracking number; the
        // gateway's data for these two ids decides the rows counted below.
        Intent intent = new Intent().putExtra("orderId", "8100000003").putExtra("logisticsNum", "LP00310000003");
        OrderLogisticsDetailActivity page = Robolectric.buildActivity(OrderLogisticsDetailActivity.class, intent)
                .setup().visible().get();
        View content = page.findViewById(R.id.content_frame);

        // text looks through the content frame's views for one showing that exact string and
        // returns null until the reply is drawn, so waitForValue keeps polling.
        assertNotNull("the order is not shown", waitForValue(() -> text(content, "8100000003")));
        // In the wait below, the lambda yields 4 only at exactly four rows and null otherwise, so
        // waitForValue keeps waiting through partial counts.
        ListView track = content.findViewById(R.id.lv_trackinginfo);
        // The head row, then the three events of the shipment.
        assertEquals(Integer.valueOf(4), waitForValue(() -> track.getAdapter().getCount() == 4 ? 4 : null));
    }
}
