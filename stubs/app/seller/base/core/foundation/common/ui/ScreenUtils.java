/*
 * Stand-in for the seller-center framework's screen helper (the maker's framework, not served): dp
 * in pixels, from the display's metrics.
 */
package app.seller.base.core.foundation.common.ui;

import android.content.res.Resources;

public class ScreenUtils {
    public static int dp(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dpf(float dp) {
        return dp(dp);
    }
}
