/*
 * Checks that a download that asks to resume gets the whole file instead. A temp file with 4 bytes
 * makes `DownloadTask` send `Range: bytes=4-`. The mock server replies with the full 10-byte body.
 * The target must then hold exactly those 10 bytes, with no leftover prefix. The task runs as a
 * `Flowable` source, and the test waits up to 10 s for completion without errors.
 */
package app.error;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The upgrade's download task: what ends up in the target file. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void resumeAnsweredWithTheWholeFileSavesOnlyThatFile() throws Exception {
        MockWebServer server = new MockWebServer();
        // A `MockResponse` defaults to status 200, so the server ignores the range and sends all
        // 10 bytes.
        server.enqueue(new MockResponse().setBody("0123456789"));
        server.start();
        try {
            File target = new File(dir.getRoot(), "app.apk");
            // `tempFileOf` gives the partial file the task resumes from; its 4 bytes set the range
            // start.
            Files.write(DownloadTask.tempFileOf(target).toPath(), "0123".getBytes(StandardCharsets.US_ASCII));
            // Space queries on the folder return 1000 blocks total, free and available, so a space
            // check does not stop the download.
            ShadowStatFs.registerStats(dir.getRoot(), 1000, 1000, 1000);

            Flowable.create(new DownloadTask(server.url("/app.apk").toString(), target, null, true), BackpressureStrategy.LATEST)
                    .test()
                    .awaitDone(10, TimeUnit.SECONDS)
                    .assertNoErrors()
                    .assertComplete();

            assertEquals("bytes=4-", server.takeRequest().getHeader("Range"));
            // Appending the 200 body to the partial file would give `01230123456789`. Only the
            // plain 10 bytes is correct.
            assertEquals("0123456789", new String(Files.readAllBytes(target.toPath()), StandardCharsets.US_ASCII));
        } finally {
            server.shutdown();
        }
    }
}
