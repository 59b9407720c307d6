/*
 * Stand-in for the seller-center framework's screen helper (the maker's framework, not served):
 * the display's size in pixels.
 */
package base.shared.app.core.util.common.screen;

import android.content.res.Resources;

public class ScreenUtils {
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
