/*
 * Stores one record under resource "res1" and starts the Yolanda service with that resource, an
 * extra field string and a MockWebServer address. It then waits for the upload and checks its path
 * and body. Records are dropped apart from the test thread, so the test polls a fresh session's
 * record store until it is empty or ten seconds pass.
 */
package com.taobao.statistic.module.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.taobao.statistic.core.StatisticSession;
import com.taobao.statistic.core.store.RecordStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Statistics: the upload service posts the waiting records to the given address and drops them once the server takes them. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundUploadTest {

    @Test
    public void waitingRecordsAreUploadedAndDropped() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The same config path goes to every session below, so they all open one store.
        String configPath = ".UTSystemConfig" + File.separator + context.getPackageName();
        RecordStore records = new StatisticSession(context, "res1", configPath).getRecordStore();
        records.putString("r1", "{\"page\":\"home\"}");
        // The record is committed so the service, which opens the store on its own, can see it.
        records.commit();
        MockWebServer server = new MockWebServer();
        // The only queued reply reports success, the answer after which the records should be
        // gone.
        server.enqueue(new MockResponse().setBody("{\"success\":true}"));
        server.start();
        try {
            // The "fileds" extra's value becomes the query string, so the path is expected as
            // /upload?ak=1.
            Intent start = new Intent(context, Yolanda.class)
                    .putExtra("fileds", "ak=1")
                    .putExtra("resourceIdentifier", "res1")
                    .putExtra("uploadUrl", server.url("/upload").toString());
            Robolectric.buildService(Yolanda.class, start).create().startCommand(0, 1);

            // takeRequest waits up to ten seconds and returns null if nothing came, which would
            // fail on the next line.
            RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
            assertEquals("/upload?ak=1", request.getPath());
            assertTrue(request.getBody().readUtf8().contains("home"));
            long until = System.currentTimeMillis() + 10000;
            // A new session is built on each pass, so every check reads the store afresh rather
            // than through the earlier records object.
            while (System.currentTimeMillis() < until && !new StatisticSession(context, "res1", configPath).getRecordStore().getAll().isEmpty()) {
                Thread.sleep(50);
            }
            assertTrue(new StatisticSession(context, "res1", configPath).getRecordStore().getAll().isEmpty());
        } finally {
            // Shutting down in finally frees the server's port even when an assertion fails.
            server.shutdown();
        }
    }
}
