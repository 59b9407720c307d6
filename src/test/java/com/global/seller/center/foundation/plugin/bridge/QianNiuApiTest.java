/*
 * Calls the web bridge's caller with a JSON envelope of event name and biz payload. The bridge's
 * asynchronous answer becomes a string: the raw result on success, or error code and message on
 * failure. Test files are written into the app's files directory and cache directory. Reading file
 * data must succeed for the cache file and fail with a parse error for the private one. Uploading
 * must refuse a private file with the same failure.
 */
package com.global.seller.center.foundation.plugin.bridge;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.taobao.qianniu.qap.bridge.BridgeResult;
import com.taobao.qianniu.qap.bridge.CallbackContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import app.runtime.global.AppGlobals;

/** The web page's file calls read the files that the page's own calls hand it, not the app's private data. */
@RunWith(RobolectricTestRunner.class)
public class QianNiuApiTest {

    /** The page's call of the bridge's caller, answered with the result's code and message, or its data. */
    private static String call(String event, JSONObject biz) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppGlobals.setApplication(app);
        QianNiuApi api = new QianNiuApi();
        // The bridge is set up on a freshly built, resumed activity; its second argument is null.
        api.initialize(Robolectric.buildActivity(Activity.class).setup().get(), null);
        CompletableFuture<String> answer = new CompletableFuture<>();
        JSONObject param = new JSONObject();
        param.put("event", event);
        param.put("biz", biz);
        // The answer may arrive on another thread, so a CompletableFuture carries it back to the
        // test thread.
        api.caller(param.toJSONString(), new CallbackContext() {
            @Override
            public void success(BridgeResult result) {
                answer.complete(String.valueOf(result.getOrigalResult()));
            }

            @Override
            public void fail(BridgeResult result) {
                // Failures come back as code, a colon and the message, the form the assertions
                // compare against.
                answer.complete(result.getErrorCode() + ": " + result.getErrorMsg());
            }

            // Progress notifications are ignored; only success or fail ends a call.
            @Override
            public void notify(BridgeResult result) {
            }
        });
        // A bridge that never answers makes this throw TimeoutException after 20 seconds, failing
        // the test.
        return answer.get(20, TimeUnit.SECONDS);
    }

    private static File write(File folder, String name, String text) throws Exception {
        File file = new File(folder, name);
        // Files.write creates or truncates the file and writes the text as UTF-8 bytes.
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    @Test
    public void aPrivateFileIsNotUploaded() throws Exception {
        File notes = write(RuntimeEnvironment.getApplication().getFilesDir(), "notes.txt", "shop notes");
        JSONObject biz = new JSONObject();
        biz.put("localFile", notes.getPath());

        // A path inside the private files directory is refused before any upload.
        assertEquals("QAP_FAILURE: file parse error", call("uploadFileToLazada", biz));
    }

    @Test
    public void aFileInTheCacheIsReadButAPrivateOneIsNot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JSONObject picture = new JSONObject();
        picture.put("path", write(app.getCacheDir(), "qap_compressed_1.jpg", "picture").getPath());
        JSONObject notes = new JSONObject();
        notes.put("path", write(app.getFilesDir(), "notes.txt", "shop notes").getPath());

        // The cache file's content comes back encoded under data, while the same call on the
        // private file fails.
        assertEquals("{\"data\":\"cGljdHVyZQ==\"}", call("getFileData", picture));
        assertEquals("QAP_FAILURE: file parse error", call("getFileData", notes));
    }
}
