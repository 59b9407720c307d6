package com.tmall.wireless.disguiser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.bralelix.app.SharedPreferencesWrapper;
import com.tmall.wireless.disguiser.main.MockActivity;
import com.tmall.wireless.disguiser.main.MockCaseActivity;
import com.tmall.wireless.disguiser.main.TransferActivity;

import network.interceptor.registry.InterceptorRegistry;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The mock tool: a mock config switched on in the mock case screen answers the gateway request for its API. */
@RunWith(RobolectricTestRunner.class)
public class MockToolTest {

    @Test
    public void switchedOnMockConfigAnswersItsApi() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences sp = app.getSharedPreferences("com.tmall.wireless_disguiser_preference", 0);
        sp.edit()
                .putString("key_mock_configurations", "{\"errCode\":0,\"model\":[{\"id\":\"c1\","
                        + "\"api\":\"mtop.seller.order.list\",\"comment\":\"orders\",\"data\":\"{\\\"total\\\":3}\"}]}")
                .putStringSet("key_mock_configurations_selected_id", Collections.singleton("c1"))
                .commit();
        TMDisguiser.init(app);

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("easymock://mock/disguiser?stopGlobalFuzz=1"));
        intent.setClass(app, MockCaseActivity.class);
        ActivityController<MockCaseActivity> controller =
                Robolectric.buildActivity(MockCaseActivity.class, intent).setup();
        assertEquals(1, controller.get().configs.size());
        assertTrue(controller.get().configs.get(0).selected);
        controller.pause().stop();
        // The app's preferences write a main-thread apply on their own thread: wait for it.
        CountDownLatch written = new CountDownLatch(1);
        SharedPreferencesWrapper.SharedPreferencesEditorWrapper.executor.execute(written::countDown);
        assertTrue(written.await(10, TimeUnit.SECONDS));

        Set<String> open = sp.getStringSet("key_disguiser_test_open", null);
        assertTrue(open.contains("mtop.seller.order.list"));
        assertEquals("{\"total\":3}", InterceptorRegistry.intercept("mtop.seller.order.list", "1.0", "{}"));
        assertNull(InterceptorRegistry.intercept("mtop.seller.product.list", "1.0", "{}"));
    }

    // The mock tool's interceptors keep the application of its first start; JUnit's default order
    // runs this case after switchedOnMockConfigAnswersItsApi, which needs its own.
    @Test
    public void newLinkToTheOpenMockCaseScreenAppliesItsParameters() {
        Application app = RuntimeEnvironment.getApplication();
        TMDisguiser.init(app);
        Intent stop = new Intent(Intent.ACTION_VIEW, Uri.parse("easymock://mock/disguiser?stopGlobalFuzz=1"));
        ActivityController<MockCaseActivity> controller =
                Robolectric.buildActivity(MockCaseActivity.class, stop.setClass(app, MockCaseActivity.class)).setup();
        assertFalse(controller.get().globalFuzz);

        Intent start = new Intent(Intent.ACTION_VIEW, Uri.parse("easymock://mock/disguiser?startGlobalFuzz=1"));
        controller.newIntent(start.setClass(app, MockCaseActivity.class));

        assertTrue(controller.get().globalFuzz);
    }

    @Test
    public void scannedMockLinkRelaysItsApiAndOpensTheMockPage() throws Exception {
        try (MockWebServer relay = new MockWebServer()) {
            relay.enqueue(new MockResponse().setBody("{\"data\":{\"relayed\":true}}"));
            relay.start();
            Application app = RuntimeEnvironment.getApplication();
            Uri link = Uri.parse("easymock://mock/doMock").buildUpon()
                    .appendQueryParameter("mockUrl", "easymock://mock/list?app_key=12345")
                    .appendQueryParameter("remoteUrl", relay.url("/relay").toString())
                    .appendQueryParameter("remoteParams", "[{\"mockApi\":\"mtop.seller.shop.info\",\"params\":\"shop=9\",\"paramFilter\":\"\"}]")
                    .build();
            Intent intent = new Intent(Intent.ACTION_VIEW, link).setClass(app, TransferActivity.class);
            TransferActivity activity = Robolectric.buildActivity(TransferActivity.class, intent).setup().get();

            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            assertEquals("easymock://mock/list?app_key=12345", next.getDataString());
            assertEquals(MockActivity.class.getName(), app.getPackageManager().resolveActivity(next, 0).activityInfo.name);
            assertEquals("{\"data\":{\"relayed\":true}}", InterceptorRegistry.intercept("mtop.seller.shop.info", "1.0", "{}"));
            RecordedRequest request = relay.takeRequest();
            assertEquals("/relay?shop=9", request.getPath());
        }
    }
}
