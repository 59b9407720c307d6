/*
 * Checks the plug-in package downloader end to end against a local HTTP server that serves one
 * small zip. Each case builds a plug-in record, hands it to the downloader, and waits on a latch
 * that either a failure callback or the unzip success opens; the helper then returns the unzipped
 * folder or null. A package whose MD5 matches is unzipped and can be found through the package
 * manager by space, id and MD5. A package with a different MD5 or an empty url yields null. A page
 * checked against a hand-made folder is reported as not secure.
 */
package com.taobao.qianniu.qap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bralelix.app.optimize.startup.tasks.InitQAPLegacyPhase2Task;
import com.sun.net.httpserver.HttpServer;
import com.taobao.qianniu.qap.plugin.QAPApp;
import com.taobao.qianniu.qap.plugin.download.QAPPackageDownloader;
import com.taobao.qianniu.qap.plugin.download.UpdateCallback;
import com.taobao.qianniu.qap.plugin.packages.QAPAppPage;
import com.taobao.qianniu.qap.plugin.packages.QAPPackageManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * A plug-in's package as the platform updates it: downloaded from its url, checked against its
 * MD5, unzipped into the plug-in's folder of that version; a package whose MD5 differs is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class QAPPackageDownloadTest {
    /**
     * Only the first test sets this field; it stays null in the others, which is why stopServer
     * checks it before stopping.
     */
    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void packageIsDownloadedCheckedAndDeployed() throws Exception {
        // Runs the start task that sets up the plug-in platform before the downloader is used.
        new InitQAPLegacyPhase2Task().onExcute(RuntimeEnvironment.getApplication(), null);
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("pages/index.js"));
            out.write("console.log('tools')".getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        byte[] body = zip.toByteArray();
        // Port 0 lets the system pick a free port, which is read back below to build the url.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/pkg.zip", exchange -> {
            // The response length is sent up front as the zip's exact size in bytes.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
        String url = "http://localhost:" + server.getAddress().getPort() + "/pkg.zip";
        // Hex MD5 of exactly the bytes served, so the downloads that pass this value also pass the
        // check.
        String md5 = md5(body);

        File deployed = download(plugin("8001", "tools_a", url, md5));
        assertTrue(new File(deployed, "pages/index.js").isFile());
        // The manager finds the deployed folder by space, id and the MD5 the package was checked
        // against.
        assertEquals(QAPPackageManager.getInstance().getInstalledPackage("space-1", "8001", md5), deployed);

        // A well-formed MD5 that differs from the served zip's, so this package must not be
        // deployed.
        File refused = download(plugin("8002", "tools_b", url, "0123456789abcdef0123456789abcdef"));
        assertEquals(null, refused);

        // A plug-in id too long for an int is downloaded the same way.
        File longId = download(plugin("30000000001", "tools_c", url, md5));
        assertTrue(new File(longId, "pages/index.js").isFile());
    }

    @Test
    public void pluginWithoutPackageUrlIsAnsweredEachTime() throws Exception {
        new InitQAPLegacyPhase2Task().onExcute(RuntimeEnvironment.getApplication(), null);
        QAPApp noUrl = plugin("8004", "tools_d", "", "0123456789abcdef0123456789abcdef");
        assertEquals(null, download(noUrl));
        // Asked twice: the second request must also end in a callback, or the latch wait inside
        // download fails the test.
        assertEquals(null, download(noUrl));
    }

    @Test
    public void pageOfPackageWithoutIndexIsNotSecure() throws Exception {
        File dir = Files.createTempDirectory("qap-pkg").toFile();
        File page = new File(dir, "pages/index.js");
        page.getParentFile().mkdirs();
        Files.write(page.toPath(), "console.log('tools')".getBytes(StandardCharsets.UTF_8));
        // The folder is made by hand with only the page file in it, and the page record is empty.
        assertFalse(QAPPackageManager.getInstance().checkPageIsSecurity(new QAPAppPage(), dir, page));
    }

    private static QAPApp plugin(String id, String appKey, String url, String md5) {
        QAPApp app = new QAPApp();
        app.setId(id);
        app.setAppKey(appKey);
        app.setSpaceId("space-1");
        app.setAppType("QAP");
        app.setVersionName("1.0.0");
        app.setPackageUrl(url);
        app.setPackageMD5(md5);
        return app;
    }

    /** The folder the package was unzipped to, or null when it failed. */
    private static File download(QAPApp app) throws InterruptedException {
        // A count of one: the first callback that ends the download, whether success or failure,
        // releases the wait.
        CountDownLatch done = new CountDownLatch(1);
        // A one-slot array lets the anonymous callback hand back the folder; it stays null unless
        // unzipping succeeds.
        File[] result = new File[1];
        QAPPackageDownloader.getInstance().downloadPackage("test", app, new UpdateCallback() {
            @Override
            public void onDownloadStart() {
            }

            @Override
            public void onDownloadSuccess(File file) {
            }

            @Override
            public void onDownloadFail(String errorCode, String errorMsg) {
                // Failures open the latch without setting a result, so the caller gets null.
                done.countDown();
            }

            @Override
            public void onUnzipSuccess(File file) {
                result[0] = file;
                done.countDown();
            }

            @Override
            public void onUnzipFail(String errorCode, String errorMsg) {
                done.countDown();
            }
        });
        // The test fails if no callback ends the download within 20 seconds.
        assertTrue(done.await(20, TimeUnit.SECONDS));
        return result[0];
    }

    private static String md5(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            // Each byte becomes two lower-case hex digits, with negative bytes formatted as
            // unsigned, so the 16 digest bytes give a 32-character string like the packageMD5
            // values used here.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
