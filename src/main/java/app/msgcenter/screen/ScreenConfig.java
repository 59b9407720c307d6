/*
 * Caches display measurements in static fields and converts dp to pixels. density and screenLength
 * start at -1, and their getters call initScreenConfig the first time they are read.
 * halfScreenLength, doubleScreenLength, availableLength and sidePadding are filled only by that
 * call, so they hold their defaults until something triggers it. Values are not refreshed on
 * rotation unless initScreenConfig is called again.
 */
package app.msgcenter.screen;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;

public class ScreenConfig {
    public static int halfScreenLength;
    public static int doubleScreenLength;

    public static float density = -1;
    public static int screenLength = -1;
    public static int availableLength = -1;
    public static int sidePadding;
    public static final String logTag = "msgcenter:" + ScreenConfig.class.getSimpleName();

    public static int dpToPx(float dp) {
        // Adding 0.5 before the int cast rounds to nearest: 10dp at density 2.75 is 27.5 + 0.5 =
        // 28px.
        return (int) (dp * getDensity() + 0.5F);
    }

    public static int dpToPxWithContext(Context context, float dp) {
        // Unlike dpToPx, this truncates and uses the given context's density, so 10dp at 2.75
        // gives 27px.
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    public static float getDensity() {
        if (density < 0) {
            initScreenConfig();
        }

        return density;
    }

    public static int getScreenLength() {

        if (screenLength < 0) {
            initScreenConfig();
        }

        return screenLength;
    }

    public static void initScreenConfig() {
        if (Env.isDebug()) {
            MessageLog.d(logTag, "initScreenConfig");
        }

        DisplayMetrics display = Env.getApplication().getResources().getDisplayMetrics();
        // sidePadding stays 0 except on the device "mx2", where it is 96.
        if (android.os.Build.DEVICE.equalsIgnoreCase("mx2")) {
            sidePadding = 96;
        }
        Configuration configuration = Env.getApplication().getResources().getConfiguration();

        if (android.os.Build.DEVICE.equalsIgnoreCase("mx2")) {
            sidePadding = 96;
        }
        // In landscape, screenLength is the height in pixels and availableLength is the width
        // minus sidePadding; portrait swaps them. For a 1080x2340 portrait display with
        // sidePadding 0: screenLength 1080, halfScreenLength 540, doubleScreenLength 2160,
        // availableLength 2340.
        int ori = configuration.orientation;
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            halfScreenLength = com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getheightPixels(display) / 2;
            density = display.density;
            screenLength = com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getheightPixels(display);
            availableLength = com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getwidthPixels(display) - sidePadding;
            doubleScreenLength = screenLength * 2;
            if (Env.isDebug()) {
                MessageLog.d(logTag, "config width:" + screenLength + " height:" + availableLength);
            }
            // 横屏
        } else {
            halfScreenLength = com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getwidthPixels(display) / 2;
            density = display.density;
            screenLength = com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getwidthPixels(display);
            availableLength = com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getheightPixels(display) - sidePadding;
            doubleScreenLength = screenLength * 2;
            if (Env.isDebug()) {
                MessageLog.d(logTag, "config width:" + screenLength + " height:" + availableLength);
            }
            // 竖屏
        }
    }
}
