/*
 * Points the Mtop gateway at a MockWebServer through a system property, initialises WML, and
 * answers each request with a canned JSON body holding ret and data. A follow's answer must reach
 * onSuccess as Boolean true, and its request path must carry the API name, version and item id.
 * Two check requests follow against two queued answers: a refused answer that has tips still
 * reaches onSuccess, and a refused answer with empty data reaches onFailure with its code.
 */
package com.taobao.windmill.bundle.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taobao.windmill.bundle.WML;
import com.taobao.windmill.bundle.network.request.favor.AddFavorClient;
import com.taobao.windmill.bundle.network.request.favor.CheckFavorClientV2;
import com.taobao.windmill.bundle.network.request.favor.CheckFavorModel;
import com.taobao.windmill.bundle.network.request.favor.FavorOptParam;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import gatewayserver.MainLooper;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The mini app's follow requests through the gateway: a follow's answer reaches the listener as its
 * result; the follow check hands on the tips of a refused answer, and fails only with none.
 */
@RunWith(RobolectricTestRunner.class)
public class FavorClientsTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void start() throws Exception {
        server.start();
        System.setProperty(Mtop.GATEWAY_URL_SETTING, server.url("").toString().replaceAll("/$", ""));
        WML.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stop() throws Exception {
        // Clearing the property after each test keeps one test's server address from reaching the
        // next.
        System.clearProperty(Mtop.GATEWAY_URL_SETTING);
        server.shutdown();
    }

    @Test
    public void followAnswerReachesTheListener() throws Exception {
        server.enqueue(answer("SUCCESS::ok", "{\"result\":true}"));
        Listener<Boolean> listener = new Listener<>();

        // The request completes apart from the test thread; waitFor below blocks until the
        // listener has a result.
        new AddFavorClient(new FavorOptParam("3000000001"), listener).executeAysnc();

        MainLooper.waitFor(() -> listener.success.get() != null);
        assertEquals(Boolean.TRUE, listener.success.get());
        RecordedRequest request = server.takeRequest();
        // The path begins with /gw/, then the API name, then version 1.0.
        assertTrue(request.getPath(), request.getPath().startsWith("/gw/" + AddFavorClient.API() + "/1.0/"));
        assertTrue(request.getPath(), request.getPath().contains("3000000001"));
    }

    @Test
    public void followCheckHandsOnRefusedAnswersTipsAndFailsWithoutThem() throws Exception {
        server.enqueue(answer("FAIL_BIZ_NOT_FOLLOWED::no", "{\"isFavoriteTip\":{\"guideTip\":\"Follow us\"}}"));
        server.enqueue(answer("FAIL_BIZ_ERROR::no", "{}"));
        Listener<CheckFavorModel> tips = new Listener<>();
        Listener<CheckFavorModel> none = new Listener<>();

        // Answers are served in queue order, so the first check must finish before the second is
        // sent: the tips answer goes to tips and the empty one to none.
        new CheckFavorClientV2(new FavorOptParam("3000000001"), tips).request();
        MainLooper.waitFor(() -> tips.success.get() != null);
        new CheckFavorClientV2(new FavorOptParam("3000000001"), none).request();
        MainLooper.waitFor(() -> none.failure.get() != null);

        assertEquals("Follow us", tips.success.get().isFavoriteTip.guideTip);
        // The code is the part of "FAIL_BIZ_ERROR::no" before "::".
        assertEquals("FAIL_BIZ_ERROR", none.failure.get().getRetCode());
    }

    private static MockResponse answer(String ret, String data) {
        // answer("SUCCESS::ok", "{\"result\":true}") gives
        // {"ret":["SUCCESS::ok"],"data":{"result":true}}.
        return new MockResponse().setHeader("Content-Type", "application/json")
                .setBody("{\"ret\":[\"" + ret + "\"],\"data\":" + data + "}");
    }

    private static class Listener<T> implements MtopRequestListener<T> {
        /**
         * AtomicReference lets a callback made on another thread be seen by the waiting test
         * thread.
         */
        final AtomicReference<T> success = new AtomicReference<>();
        final AtomicReference<MtopResponse> failure = new AtomicReference<>();

        @Override
        public void onSuccess(T obj) {
            success.set(obj);
        }

        @Override
        public void onFailure(MtopResponse response) {
            failure.set(response);
        }
    }
}
