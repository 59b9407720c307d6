/*
 * Stand-in for the seller-center framework's screen helper (the maker's framework, not served): dp
 * in pixels, from the display's metrics.
 */
package base.seller.center.common.foundation.utils.screen;

import android.content.res.Resources;

public class ScreenUtils {
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
