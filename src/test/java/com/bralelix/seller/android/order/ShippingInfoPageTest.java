/*
 * Tests that the receiver page shows the order's receiver masked, and in plain text only while its
 * switch is on. Each test signs in through the gateway rule and fetches the order detail with a
 * synchronous request. It then opens OrderShippingInfoDetailActivity with the order id and the
 * parsed contact person as extras. The tests toggle the data switch and read the name and phone
 * views. The second test checks that a plain answer arriving after the switch is turned back off
 * leaves the name masked.
 */
package com.bralelix.seller.android.order;

import static gatewayserver.MainLooper.waitFor;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.icbu.app.aliexpress.seller.R;
import com.bralelix.seller.android.order.pojo.MobileOrderContactPersonVO;
import com.google.android.material.switchmaterial.SwitchMaterial;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import app.mtop2.ApiRequest;
import gatewayserver.LocalGateway;

/** The order detail's receiver page shows the receiver masked, and in plain text when the seller asks. */
@RunWith(RobolectricTestRunner.class)
public class ShippingInfoPageTest {
    /**
     * JUnit makes a new test instance per test, so each test gets its own gateway rule.
     */
    @Rule
    public final LocalGateway gateway = new LocalGateway();

    /** Signs in and opens the receiver page of the test order, as the detail's shipping block does. */
    private OrderShippingInfoDetailActivity openReceiverPage() throws Exception {
        // The detail request below is sent only after sign-in.
        gateway.signIn();
        ApiRequest detail = new ApiRequest("mtop.aliexpress.trade.seller.order.detail");
        // The same order id goes into the intent extra, so the page and the contact person it is
        // given describe one order.
        detail.addParams2(Collections.singletonMap("orderId", "8100000001"));
        // The answer's contactPerson object is turned back into JSON text and parsed into a
        // MobileOrderContactPersonVO, the type the page takes as its extra.
        MobileOrderContactPersonVO receiver = JSON.parseObject(
                detail.executeSync().getJSONObject("contactPerson").toJSONString(), MobileOrderContactPersonVO.class);
        // What the detail's shipping block hands over.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderShippingInfoDetailActivity.class)
                .putExtra("extra_order_id", "8100000001")
                .putExtra("extra_order_contact_person", receiver);
        // setup() takes the activity through create, start and resume, so the page has drawn its
        // first values before it is returned.
        return Robolectric.buildActivity(OrderShippingInfoDetailActivity.class, intent).setup().get();
    }

    @Test
    public void switchShowsTheReceiverInPlainText() throws Exception {
        OrderShippingInfoDetailActivity page = openReceiverPage();
        TextView name = page.findViewById(R.id.buyer_name_tv);
        TextView phone = page.findViewById(R.id.buyer_mobile_tv);
        // Before the switch is touched the name reads masked, "J***".
        assertEquals("J***", name.getText().toString());

        SwitchMaterial plain = page.findViewById(R.id.data_switch);
        // The plain text arrives later, so waitFor polls until the name reads "Jonas M." rather
        // than asserting at once.
        plain.setChecked(true);
        waitFor(() -> "Jonas M.".equals(name.getText().toString()));
        // The phone is read only after the wait, once the name has turned plain.
        assertEquals("+49 30 0000000", phone.getText().toString());

        plain.setChecked(false);
        // No wait here: the mask must come back at once when the switch goes off.
        assertEquals("J***", name.getText().toString());
    }

    @Test
    public void thePlainAnswerAfterTheSwitchIsTurnedBackOffKeepsTheReceiverMasked() throws Exception {
        OrderShippingInfoDetailActivity page = openReceiverPage();
        SwitchMaterial plain = page.findViewById(R.id.data_switch);

        // The seller turns the switch off again before the plain values arrive.
        plain.setChecked(true);
        plain.setChecked(false);
        // The wait is on hasPlainData, not on the text, because the text must stay masked. Once
        // the plain data is in, the name has to read "J***" still.
        waitFor(() -> page.contactPerson.hasPlainData());
        assertEquals("J***", ((TextView) page.findViewById(R.id.buyer_name_tv)).getText().toString());
    }

}
