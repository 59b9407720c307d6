/*
 * Builds a three-entry zip in memory and serves it from a local MockWebServer. The app service
 * downloads it for an app id and cache key, and the test checks where the entries landed. Then it
 * closes the app and checks that the unpacked folder is deleted. The entry names cover a plain
 * file, the '*' separator and a '..' path that must stay inside the folder.
 */
package com.taobao.windmill.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.bundle.WML;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

/**
 * The runtime's app service: a package that the package cache does not hold is downloaded from its
 * url and unpacked into the app's folder ('*' in a name as '/', no entry leaving the folder); closing
 * the app removes the folder.
 */
@RunWith(RobolectricTestRunner.class)
public class WMLAppServiceImplTest {

    @Test
    public void uncachedPackageIsDownloadedUnpackedAndRemovedOnClose() throws Exception {
        // The package is built in memory, and each entry's content is just its own name in UTF-8.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            // "pages*index.js" should land as pages/index.js; "../outside.js", if unpacked as
            // named, would land in the app folder's parent.
            for (String name : new String[] {"app.js", "pages*index.js", "../outside.js"}) {
                out.putNextEntry(new ZipEntry(name));
                out.write(name.getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        MockWebServer server = new MockWebServer();
        // Only one response is queued, so the download must need exactly one request.
        server.enqueue(new MockResponse().setBody(new Buffer().write(zip.toByteArray())));
        server.start();
        try {
            // WML is initialised with the application before the service is looked up and asked to
            // download.
            WML.getInstance().init(RuntimeEnvironment.getApplication());
            IWMLAppService service = WMLServiceManager.getService(IWMLAppService.class);

            IWMLAppService.CommonResponse<File> loaded = service.downLoadApp(RuntimeEnvironment.getApplication(),
                    "3000000001", "cache-key", server.url("/app.zip").toString(), null);

            assertTrue(loaded.success);
            // The storage type tells the caller where the package came from; here it must report
            // the download path, not the cache.
            assertEquals("Backup-D", loaded.storageType);
            assertTrue(new File(loaded.data, "app.js").isFile());
            assertTrue(new File(loaded.data, "pages/index.js").isFile());
            // The app folder's parent is exactly where "../outside.js" would resolve if the '..'
            // were followed.
            assertFalse(new File(loaded.data.getParentFile(), "outside.js").exists());

            service.closeApp("3000000001", "cache-key");
            // Closing with the same app id and cache key removes the folder that the download
            // returned.
            assertFalse(loaded.data.exists());
        } finally {
            // The server is shut down in finally so it stops even when an assertion fails.
            server.shutdown();
        }
    }
}
