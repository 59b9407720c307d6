/*
 * Stand-in for the other app version's screen helper (its framework, which no file holds): the
 * size of the screen's display, in pixels.
 */
package app.seller.shared.lib.foundation.device.screen;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

public class ScreenUtil {
    public static Point getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }
}
