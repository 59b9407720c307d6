/*
 * Two Robolectric tests. One posts a small JSON body to a local MockWebServer through a client
 * whose event listener is an OkHttpTimingListener, then reads the statistic's response times, the
 * listener's stats and a FlowStat built from the statistic. The other wraps a call that is never
 * executed in OkHttpCancelable, cancels it, and also cancels the shared EMPTY instance.
 */
package net.misarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import anet.channel.statist.RequestStatistic;

import flow.FlowStat;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The OkHttp request layer: a call's timings and sizes land in its request statistic; a cancel stops the call. */
@RunWith(RobolectricTestRunner.class)
public class OkHttpTimingListenerTest {

    @Test
    public void timingsAndSizesOfACallAreRecorded() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody("{\"ok\":true}"));
            server.start();
            RequestStatistic statistic = new RequestStatistic();
            // The url is set before the call so that the FlowStat built afterwards can be compared
            // with it.
            statistic.url = server.url("/api").toString();
            final OkHttpTimingListener listener = new OkHttpTimingListener(statistic, "req-1");
            OkHttpClient client = new OkHttpClient.Builder().eventListener(listener).build();
            Request request = new Request.Builder().url(server.url("/api"))
                    .post(RequestBody.create(MediaType.parse("application/json"), "{\"q\":1}")).build();
            try (Response response = client.newCall(request).execute()) {
                assertEquals("{\"ok\":true}", response.body().string());
            }

            // The start time must have been set to a positive value, and the end must come no
            // earlier than the start.
            assertTrue(statistic.rspEnd >= statistic.rspStart && statistic.rspStart > 0);
            // The body {"q":1} is 7 bytes, so a count above 7 shows more than the body alone was
            // counted.
            assertTrue(listener.stats.getLongValue("sendBytes") > 7);
            assertTrue(listener.stats.containsKey("bandwidth"));
            FlowStat flow = new FlowStat("test", statistic);
            assertEquals(statistic.url, flow.url);
        }
    }

    @Test
    public void cancelStopsTheCall() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            server.start();
            Call call = new OkHttpClient().newCall(new Request.Builder().url(server.url("/slow")).build());
            // The call is never executed, so no request reaches the server; cancel only has to
            // mark the call as canceled.
            new OkHttpCancelable(call, "req-2").cancel();
            assertTrue(call.isCanceled());
            // The shared EMPTY instance must accept cancel without throwing.
            OkHttpCancelable.EMPTY.cancel();
        }
    }
}
