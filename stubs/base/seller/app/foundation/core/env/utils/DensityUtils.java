/*
 * Stand-in for the other app version's density helper (its framework, which no file holds):
 * dp to pixels on the device's screen.
 */
package base.seller.app.foundation.core.env.utils;

import android.content.res.Resources;

public class DensityUtils {
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
