package lib.merchant.common.app.home.util;

import android.content.res.Resources;

/** dp in pixels, from the display's metrics. */
public class DensityUtils {
    public static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
