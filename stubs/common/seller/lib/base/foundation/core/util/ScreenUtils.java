/*
 * Stand-in for the seller-center framework's screen helper (the maker's framework, not served): dp
 * to pixels on the display's density.
 */
package common.seller.lib.base.foundation.core.util;

import android.content.res.Resources;

public class ScreenUtils {
    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
