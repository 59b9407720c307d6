package com.alibaba.aliexpress.painter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.ViewGroup;

import com.alibaba.aliexpress.painter.widget.RemoteImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import app.image.track.ImageLoader;
import appcontext.AppContextHolder;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/** A remote image view fetches its url over HTTP and shows the decoded bitmap. */
@RunWith(RobolectricTestRunner.class)
public class RemoteImageViewTest {

    @Test
    public void showsTheBitmapThatTheServerSends() throws Exception {
        BufferedImage image = new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);

        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(png.toByteArray())));
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            AppContextHolder.setAppContext(app);
            ImageLoader.getInstance(app);

            RemoteImageView view = new RemoteImageView(app);
            view.setLayoutParams(new ViewGroup.LayoutParams(30, 20));
            view.loadImage(server.url("/photos/shop.png").toString());

            long end = System.currentTimeMillis() + 20000;
            while (!(view.getDrawable() instanceof BitmapDrawable) && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            RecordedRequest request = server.takeRequest(1, TimeUnit.SECONDS);
            assertNotNull("no image request reached the server", request);
            assertTrue(request.getPath(), request.getPath().startsWith("/photos/shop.png"));
            Drawable shown = view.getDrawable();
            assertTrue("no bitmap shown: " + shown, shown instanceof BitmapDrawable);
            assertEquals(30, ((BitmapDrawable) shown).getBitmap().getWidth());
            assertEquals(20, ((BitmapDrawable) shown).getBitmap().getHeight());
        } finally {
            server.shutdown();
        }
    }
}
