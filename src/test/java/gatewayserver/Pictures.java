package gatewayserver;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

/** The image tests' picture server, and the wait for a view to show the picture that it sent. */
public final class Pictures {
    private Pictures() {
    }

    /** A started server that answers each of the first {@code count} requests with the image as a PNG. */
    public static MockWebServer serve(BufferedImage image, int count) throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        MockWebServer server = new MockWebServer();
        for (int i = 0; i < count; i++) {
            server.enqueue(new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(png.toByteArray())));
        }
        server.start();
        return server;
    }

    /** Waits until the view shows a bitmap, and checks the bitmap's size; the bitmap. */
    public static Bitmap assertShows(ImageView view, int width, int height) throws InterruptedException {
        MainLooper.waitFor(() -> bitmapOf(view.getDrawable()) != null);
        Bitmap shown = bitmapOf(view.getDrawable());
        assertEquals(width, shown.getWidth());
        assertEquals(height, shown.getHeight());
        return shown;
    }

    /** The bitmap a drawable shows: a cross-fade's is that of its last layer, the one it fades to; null if none. */
    public static Bitmap bitmapOf(Drawable drawable) {
        if (drawable instanceof TransitionDrawable) {
            TransitionDrawable fade = (TransitionDrawable) drawable;
            drawable = fade.getDrawable(fade.getNumberOfLayers() - 1);
        }
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }
}
