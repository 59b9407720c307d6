/*
 * Stand-in for the seller-center SDK's screen helper (the other app version's framework, which no
 * file holds): dp in pixels, from the display metrics.
 */
package sdk.shared.core.base.foundation.common.utils;

import android.content.res.Resources;

public class ScreenUtils {
    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
