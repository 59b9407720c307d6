/*
 * Stand-in for the seller-center framework's screen helper (the maker's framework, not served): the
 * screen's width and dp in pixels, from the app's display metrics.
 */
package base.env.app.api.framework.core.util;

import android.content.res.Resources;

public class ScreenUtils {
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
