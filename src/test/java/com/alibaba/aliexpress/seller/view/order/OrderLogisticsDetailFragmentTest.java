package com.alibaba.aliexpress.seller.view.order;

import static gatewayserver.MainLooper.waitForValue;
import static gatewayserver.ViewTree.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Bundle;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.icbu.app.aliexpress.seller.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import gatewayserver.LocalGateway;

/** The other version's logistics page: the order's head and one tracking number's events. */
@RunWith(RobolectricTestRunner.class)
public class OrderLogisticsDetailFragmentTest {
    @Rule
    public final LocalGateway gateway = new LocalGateway();

    @Test
    public void showsTheOrderAndTheTrackOfItsTrackingNumber() throws Exception {
        gateway.startSignedIn();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        Bundle arguments = new Bundle();
        arguments.putString("orderId", "8100000003");
        arguments.putString("logisticsNum", "LP00310000003");
        OrderLogisticsDetailFragment fragment = new OrderLogisticsDetailFragment();
        fragment.setArguments(arguments);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        assertNotNull("the order is not shown", waitForValue(() -> text(fragment.getView(), "8100000003")));
        ListView track = fragment.getView().findViewById(R.id.lv_trackinginfo);
        // The head row, then the three events of the shipment.
        assertEquals(Integer.valueOf(4), waitForValue(() -> track.getAdapter().getCount() == 4 ? 4 : null));
    }
}
