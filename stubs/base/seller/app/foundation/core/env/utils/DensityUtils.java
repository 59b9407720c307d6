/*
 * Stand-in for the other app version's density helper (its framework, which no file holds):
 * dp to pixels on the running application's screen.
 */
package base.seller.app.foundation.core.env.utils;

import app.runtime.global.AppGlobals;

public class DensityUtils {
    public static int dp2px(float dp) {
        return (int) (dp * AppGlobals.getApplication().getResources().getDisplayMetrics().density + 0.5f);
    }
}
