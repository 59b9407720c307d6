/*
 * Builds a 20x10 picture with a black left half and a white right half, and serves it through
 * Pictures. It sets up the image stack and asks the service to load the picture into an ImageView
 * with a blur radius of 3. It then checks that a pixel on the black/white boundary is neither
 * fully dark nor fully bright. Last, it checks that an empty url with no strategy clears a
 * drawable already in the view.
 */
package com.taobao.windmill.service;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.taobao.phenix.intf.Phenix;
import com.taobao.windmill.WMLServiceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;

import app.image.track.ImageLoader;
import appcontext.AppContextHolder;
import gatewayserver.MainLooper;
import gatewayserver.Pictures;
import okhttp3.mockwebserver.MockWebServer;

/**
 * The runtime's image service: a picture by url is loaded into the view, blurred when the strategy
 * asks for it; an empty url clears the view.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WMLImageServiceImplTest {

    @Test
    public void pictureIsShownBlurredAndEmptyUrlClearsTheView() throws Exception {
        // TYPE_INT_RGB starts all black; the loop turns columns 10 to 19 white.
        BufferedImage image = new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB);
        for (int x = 10; x < 20; x++) {
            for (int y = 0; y < 10; y++) {
                image.setRGB(x, y, 0xffffff);
            }
        }
        MockWebServer server = Pictures.serve(image, 1);
        try {
            Application app = RuntimeEnvironment.getApplication();
            // The context holder, the loader and Phenix are each given the application before the
            // service loads anything.
            AppContextHolder.setAppContext(app);
            ImageLoader.getInstance(app);
            Phenix.instance().with(app);
            IWMLImageService service = WMLServiceManager.getService(IWMLImageService.class);
            ImageView view = new ImageView(app);
            IWMLImageService.ImageStrategy strategy = new IWMLImageService.ImageStrategy();
            strategy.blurRadius = 3;

            // Loading is asynchronous; the view gets its bitmap later.
            service.setImageUrl(view, server.url("/logo.png").toString(), strategy);

            MainLooper.waitFor(() -> view.getDrawable() instanceof BitmapDrawable);
            Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
            // For a 20-wide bitmap, x is 10, the first white column, and y is 5, the middle row;
            // blur mixes in black neighbours.
            int edge = shown.getPixel(shown.getWidth() / 2, 5);
            // A red channel strictly between 0 and 255 shows blending, and the message prints the
            // pixel in hex.
            assertTrue(Integer.toHexString(edge), Color.red(edge) > 0 && Color.red(edge) < 255);

            // A red placeholder makes the clearing observable.
            view.setImageDrawable(new ColorDrawable(Color.RED));
            service.setImageUrl(view, "", null);
            // Clearing may also happen asynchronously, so the looper is run until the drawable is
            // gone.
            MainLooper.waitFor(() -> view.getDrawable() == null);
            assertNull(view.getDrawable());
        } finally {
            server.shutdown();
        }
    }
}
