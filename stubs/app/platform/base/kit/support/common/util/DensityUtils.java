/*
 * Stand-in for the other app version's density helper (its UI kit, which no file holds): dp to
 * pixels on the device's screen.
 */
package app.platform.base.kit.support.common.util;

import android.content.res.Resources;

public class DensityUtils {
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
