/*
 * Stand-in for the seller-center SDK's screen helper (the maker's framework, not served): the
 * screen's width and dp in pixels, from the app's display metrics.
 */
package lib.seller.center.sdk.foundation.common.utils;

import android.content.res.Resources;

public class ScreenUtils {
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
