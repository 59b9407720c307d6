package com.bralelix.app.init.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ViewGroup;

import com.alibaba.aliexpress.painter.widget.RemoteImageView;
import com.bralelix.android.seller.message.msg.view.viewwraper.UrlImageView;
import com.bralelix.framework.init.image.OkHttpClient3Factory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import app.config.endpoints.AppInitializer;
import app.image.track.ImageLoader;
import appcontext.AppContextHolder;
import env.RuntimeManager;
import gatewayserver.Pictures;
import okhttp3.mockwebserver.MockWebServer;
import resources.ResourceIdsC;

/**
 * The image tasks as the launcher runs them, after the runtime's set-up: then the painter's image view (over the shared image
 * client) and the message screens' remote image view each show a picture from the server. Glide runs with the app's
 * module (PainterGlideModule), whose tag key holds the painter view's request.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageInitTasksTest {

    @Test
    public void afterTheImageTasksBothImageViewsShowThePictureThatTheServerSends() throws Exception {
        MockWebServer server = Pictures.serve(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), 2);
        try {
            Application app = runPainterTask();
            new InitPhenix().run(app, new HashMap<>());
            assertTrue(ImageLoader.requireInstance().getCallFactory() instanceof OkHttpClient3Factory);

            RemoteImageView painterView = new RemoteImageView(app);
            painterView.setLayoutParams(new ViewGroup.LayoutParams(30, 20));
            painterView.loadImage(server.url("/photos/shop.png").toString());
            UrlImageView messageView = new UrlImageView(app, null);
            messageView.setLayoutParams(new ViewGroup.LayoutParams(30, 20));
            messageView.setImageUrl(server.url("/photos/buyer.png").toString());

            Pictures.assertShows(painterView, 30, 20);
            Pictures.assertShows(messageView, 30, 20);
            assertNotNull(painterView.getTag(ResourceIdsC.firstId));
            assertEquals(2, server.getRequestCount());
            assertTrue(server.takeRequest(1, TimeUnit.SECONDS).getPath().startsWith("/photos/"));
        } finally {
            server.shutdown();
        }
    }

    /** Each download holds one of the client's few connection slots only until its body is read. */
    @Test
    public void moreDownloadsThanConnectionSlotsAllFinish() throws Exception {
        MockWebServer server = Pictures.serve(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), 8);
        try {
            Application app = runPainterTask();
            for (int i = 0; i < 8; i++) {
                RemoteImageView view = new RemoteImageView(app);
                view.setLayoutParams(new ViewGroup.LayoutParams(30, 20));
                view.loadImage(server.url("/photos/item" + i + ".png").toString());
                Pictures.assertShows(view, 30, 20);
            }
        } finally {
            server.shutdown();
        }
    }

    /** The runtime set up as at the program's start, then the painter's image task run. */
    private static Application runPainterTask() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.setAppContext(app);
        RuntimeManager.initialized = false;
        AppInitializer.init(app);
        ImageLoader.instance = null;
        new InitPainter().run(app, new HashMap<>());
        return app;
    }
}
