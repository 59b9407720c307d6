/*
 * Exercises OrderOperationView outside any page: the operation bar layout is inflated into a plain
 * Activity and bound to an unpaid order whose price can be changed. The bar's first operation then
 * changes the price through a dialog. The @Before does the app-level setup and a password login
 * through the post helper, registering the returned token on the INNER Mtop instance. After the
 * dialog closes, post queries unpaid orders from the gateway to confirm the new amount was stored.
 */
package com.bralelix.seller.android.order;

import static gatewayserver.MainLooper.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.global.seller.center.middleware.net.NetUtil;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import app.runtime.global.AppGlobals;
import appcontext.AppContextHolder;
import gatewayserver.LocalGateway;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

/** The order's operation bar changes the price of an unpaid order, and the server keeps it. */
@RunWith(RobolectricTestRunner.class)
public class OrderPriceChangeTest {
    @Rule
    public final LocalGateway gateway = new LocalGateway();

    @Before
    public void signIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // What the application's start sets up before any page.
        AppContextHolder.setAppContext(app);
        // AppGlobals gets a Handler on the main looper, so work posted through it runs on the
        // looper Robolectric drives in these tests.
        new AppGlobals.Builder().withApplication(app).withContext(app)
                .withMainHandler(new Handler(Looper.getMainLooper())).withTtid("600000@seller_android").apply();
        Map<String, String> body = new HashMap<>();
        body.put("account", "seller@example.com");
        body.put("password", "Seller-2025");
        JSONObject login = post("mtop.ae.seller.login.loginByPwd", body);
        Mtop.instance("INNER", app).registerSessionInfo(
                login.getJSONObject("returnObject").getString("accessToken"), "2000001");
    }

    @Test
    public void changePriceSendsTheNewPriceOfTheOrder() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A null parent is enough here: the view only has to exist so that OrderOperationView can
        // find its operation slots.
        View bar = LayoutInflater.from(activity).inflate(R.layout.order_operation_bar, null);
        OrderOperationView view = new OrderOperationView(activity, bar, "OrderManagement");
        OrderOperationView.OperationData data = new OrderOperationView.OperationData();
        data.orderId = "8100000006";
        data.buyerName = "5100002";
        // This status, together with priceModifiable set to true, is the state in which the first
        // slot must offer the price change, as the assert after bindOperation checks.
        data.status = "PLACE_ORDER_SUCCESS";
        data.priceModifiable = true;
        data.refundable = true;
        data.refundAmount = 21.98;
        data.refundCurrency = "USD";
        view.bindOperation(data, null);
        assertEquals(activity.getString(R.string.order_operation_change_price),
                ((TextView) bar.findViewById(R.id.tv_operation1)).getText().toString());

        bar.findViewById(R.id.layout_operation1).performClick();
        // The latest dialog alone is not enough, because another dialog could be the latest. The
        // wait also requires the new-price field, so the dialog found is the price form.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.et_new_price) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_new_price)).setText("19.99");
        ((EditText) dialog.findViewById(R.id.et_memo)).setText("Two towels, shipping shared");
        View ok = dialog.findViewById(R.id.btn_ok);
        // Once a price is entered, the OK button must be enabled before the click is sent.
        assertTrue(ok.isEnabled());
        ok.performClick();
        waitFor(() -> !dialog.isShowing());

        Map<String, String> query = new HashMap<>();
        query.put("orderStatus", "PLACE_ORDER_SUCCESS");
        JSONObject order = post("mtop.aliexpress.seller.order.query", query)
                .getJSONArray("orderViewList").getJSONObject(0);
        assertEquals("8100000006", order.getString("orderId"));
        // orderAmount is compared as a double with a 0.001 tolerance, so 19.99 passes despite
        // binary rounding.
        assertEquals(19.99, order.getDouble("orderAmount"), 0.001);
    }

    /**
     * Sends a POST through NetUtil and waits for any callback. Only onSuccess stores the data
     * object, so an error or system error leaves it null and the assert reports the API name
     * rather than letting a NullPointerException surface later.
     */
    private static JSONObject post(String api, Map<String, String> body) throws InterruptedException {
        final JSONObject[] data = new JSONObject[1];
        CountDownLatch done = new CountDownLatch(1);
        NetUtil.sendPost(api, body, new IRemoteBaseListener() {
            @Override
            public void onSuccess(int requestType, MtopResponse response, BaseOutDo outDo, Object context) {
                data[0] = response.getDataJsonObject();
                done.countDown();
            }

            @Override
            public void onError(int requestType, MtopResponse response, Object context) {
                done.countDown();
            }

            @Override
            public void onSystemError(int requestType, MtopResponse response, Object context) {
                done.countDown();
            }
        });
        waitFor(() -> done.getCount() == 0);
        assertNotNull("error answer from " + api, data[0]);
        return data[0];
    }
}
