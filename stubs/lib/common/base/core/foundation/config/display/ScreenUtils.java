/*
 * Stand-in for the seller-center framework's screen helper (the maker's framework, not served): dp
 * in pixels, from the display's metrics.
 */
package lib.common.base.core.foundation.config.display;

import android.content.res.Resources;

public class ScreenUtils {
    public static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
