/*
 * Stand-in for the seller-center framework's screen helper (the maker's framework, not served): dp
 * in pixels, from the display's metrics.
 */
package lib.seller.core.base.util.common.tools;

import android.content.res.Resources;

public class ScreenUtils {
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
