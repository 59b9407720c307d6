/*
 * Serves a 30×20 picture from a MockWebServer and has a remote image view load its URL. The view
 * must then show a 30×20 bitmap, and a request for that path must have reached the server. The
 * server is shut down in finally so a failed assert does not leave it running.
 */
package com.alibaba.aliexpress.painter;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ViewGroup;

import com.alibaba.aliexpress.painter.widget.RemoteImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.util.concurrent.TimeUnit;

import app.image.track.ImageLoader;
import appcontext.AppContextHolder;
import gatewayserver.Pictures;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** A remote image view fetches its url over HTTP and shows the decoded bitmap. */
@RunWith(RobolectricTestRunner.class)
public class RemoteImageViewTest {

    @Test
    public void showsTheBitmapThatTheServerSends() throws Exception {
        MockWebServer server = Pictures.serve(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), 1);
        try {
            Application app = RuntimeEnvironment.getApplication();
            AppContextHolder.setAppContext(app);
            // The image loader singleton is created with the application before any view asks it
            // for an image.
            ImageLoader.getInstance(app);

            RemoteImageView view = new RemoteImageView(app);
            // Layout params match the picture's 30×20 size.
            view.setLayoutParams(new ViewGroup.LayoutParams(30, 20));
            view.loadImage(server.url("/photos/shop.png").toString());

            Pictures.assertShows(view, 30, 20);
            RecordedRequest request = server.takeRequest(1, TimeUnit.SECONDS);
            assertNotNull("no image request reached the server", request);
            // startsWith rather than equals lets the path carry a query after it.
            assertTrue(request.getPath(), request.getPath().startsWith("/photos/shop.png"));
        } finally {
            server.shutdown();
        }
    }
}
