/*
 * Opens the chat's product and voucher pickers through their app-scheme links and checks what each
 * one hands on. The @Before signs in through the LocalGateway rule and creates the ImageLoader
 * instance the pages' pictures need. The open helper turns a link into the started Intent, and
 * pageOf resolves that Intent to its activity class without starting it. The product tests read
 * the chosen products off the event bus and the running count on the send button. The voucher test
 * sends one voucher, then asks the gateway directly for the buyer's voucher list to confirm the
 * send was counted.
 */
package com.bralelix.seller.android.order;

import static gatewayserver.MainLooper.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.icbu.app.aliexpress.seller.R;
import com.bralelix.service.nav.Nav;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import app.image.track.ImageLoader;
import app.mtop2.ApiRequest;
import eventbus.EventBusManager;
import eventbus.LocalEventListener;
import gatewayserver.LocalGateway;

/** The chat's card pickers, opened by their links: the products and the vouchers to send to a buyer. */
@RunWith(RobolectricTestRunner.class)
public class CardPickerTest {
    @Rule
    public final LocalGateway gateway = new LocalGateway();

    @Before
    public void signIn() throws Exception {
        gateway.signIn();
        // What the app's start sets up for the pages' pictures.
        ImageLoader.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Navigation must accept the link and record a started activity. The extras bundle travels
     * with it, which is how the voucher picker receives the buyer's userId.
     */
    private static Intent open(String url, Bundle extras) {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(Nav.from(app).withExtras(extras).toUri(url));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        return started;
    }

    /**
     * Asks the package manager which activity the Intent resolves to, checking the link's mapping
     * apart from building the page.
     */
    private static String pageOf(Intent intent) {
        return RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
    }

    @Test
    public void productPickerHandsTheChosenProductsToTheChat() throws Exception {
        Intent intent = open("aeseller://m.aliexpress.seller.com/ae/product/choose", new Bundle());
        assertEquals(ChooseProductActivity.class.getName(), pageOf(intent));
        // The chat hears the chosen products on the app's event bus, as code 2.
        String[] sent = new String[1];
        // Messages with any other code are ignored. The one-slot array lets the lambda store the
        // message, since a lambda can only capture effectively final locals.
        LocalEventListener chat = message -> {
            if (message.getCode() == 2) {
                sent[0] = message.getMessage();
            }
        };
        EventBusManager.getInstance().register(chat);
        ChooseProductActivity page = Robolectric.buildActivity(ChooseProductActivity.class, intent).setup().get();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        // Three products are expected, so the taps below at positions 0 and 2 choose the first and
        // the last of them.
        waitFor(() -> list.getChildCount() == 3);

        list.getChildAt(0).performClick();
        list.getChildAt(2).performClick();
        TextView send = page.findViewById(R.id.tv_send);
        assertEquals("Send(2/3)", send.getText().toString());
        send.performClick();
        // Unregistering right after the send keeps this listener from catching events in later
        // tests through the shared EventBusManager instance.
        EventBusManager.getInstance().unregister(chat);

        // The message is parsed as a JSON array of the chosen products. Two were tapped, so two
        // entries come back, and the first carries the mug's title and formatted price.
        JSONArray products = JSONArray.parseArray(sent[0]);
        assertEquals(2, products.size());
        assertEquals("Ceramic coffee mug 350 ml", products.getJSONObject(0).getString("title"));
        assertEquals("USD 8.99", products.getJSONObject(0).getString("salePriceFormatString"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void aProductChosenBeforeANewSearchShowsCheckedAndIsNotChosenTwice() throws Exception {
        Intent intent = open("aeseller://m.aliexpress.seller.com/ae/product/choose", new Bundle());
        ChooseProductActivity page = Robolectric.buildActivity(ChooseProductActivity.class, intent).setup().get();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        waitFor(() -> list.getChildCount() == 3);
        list.getChildAt(0).performClick();
        TextView send = page.findViewById(R.id.tv_send);
        assertEquals("Send(1/3)", send.getText().toString());

        EditText search = page.findViewById(R.id.et_input);
        search.setText("mug");
        // Firing the search action on the field runs the query. The list then shrinks to the
        // single mug match, while the send button still counts the earlier choice.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> list.getChildCount() == 1);

        // The mug found again is the one already chosen: it shows checked, and a tap unchooses it.
        assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.check)).isChecked());
        list.getChildAt(0).performClick();
        assertEquals("Send(0/3)", send.getText().toString());
    }

    @Test
    public void voucherPickerSendsTheChosenVoucherToTheBuyer() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("userId", "5100001");
        Intent intent = open("aeseller://m.aliexpress.seller.com/ae/voucher/choose", extras);
        assertEquals(ChooseVoucherActivity.class.getName(), pageOf(intent));
        ChooseVoucherActivity page = Robolectric.buildActivity(ChooseVoucherActivity.class, intent).setup().get();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        // Both conditions are needed: the adapter must hold all three vouchers for the
        // newest-first order to be complete, and getChildAt(0) needs a laid-out child.
        waitFor(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() > 0);

        // Newest first: the voucher that started last leads the list.
        TextView event = list.getChildAt(0).findViewById(R.id.tv_event_value);
        assertEquals("Thank-you voucher", event.getText().toString());
        list.getChildAt(0).performClick();
        page.findViewById(R.id.tv_send).performClick();
        waitFor(page::isFinishing);

        // The check bypasses the UI with a direct request for the voucher list of the same buyer
        // id passed in the extras. Promotion 9100002 must show a send total of 51; the loop
        // returns on that entry and fails if it is absent.
        ApiRequest vouchers = new ApiRequest("mtop.global.im.app.card.voucher.getlist");
        vouchers.addParams2(Collections.singletonMap("buyerId", "5100001"));
        JSONArray result = vouchers.executeSync().getJSONArray("result");
        for (int i = 0; i < result.size(); i++) {
            JSONObject voucher = result.getJSONObject(i);
            if ("9100002".equals(voucher.getString("promotionId"))) {
                assertEquals("51", voucher.getString("totalSendNumNew"));
                return;
            }
        }
        throw new AssertionError("voucher 9100002 not listed");
    }

}
