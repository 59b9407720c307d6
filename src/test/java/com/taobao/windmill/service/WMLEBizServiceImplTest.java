/*
 * Covers two paths of the e-business service, sharing a Callback that records the last success or
 * failure. The first drives `chooseAddress` through Robolectric: the service starts the chooser
 * for a result, and the test fills the chooser's form and presses its last button. The chooser's
 * result is then fed back through `onActivityResult`, so the callback gets the address. The second
 * points the gateway at a MockWebServer with one queued answer. It checks that a call with an item
 * id is answered through it and that a call without one fails with PARAM_ERR.
 */
package com.taobao.windmill.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.bundle.WML;
import com.taobao.windmill.bundle.container.service.IWMLEBizService;
import com.taobao.windmill.module.base.Status;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import gatewayserver.MainLooper;
import mtopsdk.mtop.intf.Mtop;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * The runtime's e-business service: the address that the user gives in the chooser comes back
 * under the page's names; the item's collected state is asked of the gateway, and a call without
 * an item is refused before any request.
 */
@RunWith(RobolectricTestRunner.class)
public class WMLEBizServiceImplTest {

    @Test
    public void chosenAddressComesBackUnderThePagesNames() {
        IWMLEBizService service = WMLServiceManager.getService(IWMLEBizService.class);
        // `setup()` takes the activity through create, start and resume, so it can start another
        // activity for a result.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        Callback callback = new Callback();

        // An empty parameter map: no address fields are given in advance.
        service.chooseAddress(page, new HashMap<String, Object>(), callback);

        // The shadow records the activity that the service asked to start; its intent and request
        // code are replayed by hand below.
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        // The chooser is built from the very intent that the service sent, so it sees the same
        // extras.
        Activity chooser = Robolectric.buildActivity(com.taobao.windmill.ali_ebiz.address.activity.WMLChooseAddressActivity.class,
                started.intent).setup().get();
        // The form sits two levels under the content frame, with the name field at 0, the county
        // at 4 and the submit button as its last child.
        ViewGroup form = (ViewGroup) ((ViewGroup) chooser.findViewById(android.R.id.content)).getChildAt(0);
        form = (ViewGroup) form.getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("Li Lei");
        ((EditText) form.getChildAt(4)).setText("Xihu");
        ((Button) form.getChildAt(form.getChildCount() - 1)).performClick();
        // The result intent and code are whatever the chooser set when its button was clicked.
        Intent result = shadowOf(chooser).getResultIntent();
        // The request code goes back unchanged, so the service receives the code it started the
        // chooser with.
        service.onActivityResult(started.requestCode, shadowOf(chooser).getResultCode(), result);

        // The form's entries come back under the keys "name" and "countyName".
        assertEquals("Li Lei", callback.success.get().getString("name"));
        assertEquals("Xihu", callback.success.get().getString("countyName"));
    }

    @Test
    public void collectedStateIsAskedOfTheGatewayAndAnItemIsNeeded() throws Exception {
        MockWebServer server = new MockWebServer();
        // One queued answer: a ret of SUCCESS with data.result set to true.
        server.enqueue(new MockResponse().setBody("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"result\":true}}"));
        server.start();
        System.setProperty(Mtop.GATEWAY_URL_SETTING, server.url("").toString().replaceAll("/$", ""));
        try {
            WML.getInstance().init(RuntimeEnvironment.getApplication());
            IWMLEBizService service = WMLServiceManager.getService(IWMLEBizService.class);
            Callback collected = new Callback();
            Callback noItem = new Callback();

            service.checkGoodsCollectedStatus(RuntimeEnvironment.getApplication(), Collections.<String, Object>singletonMap("id", "600001"), collected);
            // No "id" key, so this call must be refused without reaching the gateway.
            service.checkGoodsCollectedStatus(RuntimeEnvironment.getApplication(), new HashMap<String, Object>(), noItem);

            // The gateway answer arrives asynchronously, so the main looper is run until the
            // success is set.
            MainLooper.waitFor(() -> collected.success.get() != null);
            // data.result surfaces as "isCollect", and the item id comes back with it.
            assertEquals(Boolean.TRUE, collected.success.get().getBoolean("isCollect"));
            assertEquals("600001", collected.success.get().getString("id"));
            assertEquals(Status.PARAM_ERR, noItem.failure.get());
            // A single request confirms that the call without an item never reached the server.
            assertEquals(1, server.getRequestCount());
        } finally {
            // The property is cleared in finally so later tests do not reach a stopped server.
            System.clearProperty(Mtop.GATEWAY_URL_SETTING);
            server.shutdown();
        }
    }

    /**
     * Holds the latest result in AtomicReferences so the test can read whatever a callback thread
     * set.
     */
    private static class Callback implements IWMLEBizService.IWMLEBizCallback {
        final AtomicReference<JSONObject> success = new AtomicReference<>();
        final AtomicReference<Object> failure = new AtomicReference<>();

        @Override
        public void onSuccess(JSONObject result) {
            success.set(result);
        }

        @Override
        public void onFail(Status status, Object errorInfo) {
            failure.set(status);
        }

        /**
         * The string failure records the error type, so `failure` may hold either a Status or a
         * String.
         */
        @Override
        public void onFail(String errorType, String errorMsg, JSONObject data) {
            failure.set(errorType);
        }
    }
}
