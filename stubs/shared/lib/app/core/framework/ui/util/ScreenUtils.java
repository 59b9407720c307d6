/*
 * Stand-in for the seller-center framework's screen helper (the maker's framework, not served): dp
 * to pixels on the display's density.
 */
package shared.lib.app.core.framework.ui.util;

import android.content.res.Resources;

public class ScreenUtils {
    public static int dp(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
