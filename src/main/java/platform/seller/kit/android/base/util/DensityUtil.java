/*
 * Converts dp to whole pixels with the display's density; adding 0.5 before the int cast rounds
 * positive values to the nearest pixel.
 */
package platform.seller.kit.android.base.util;

import android.content.Context;
import android.util.TypedValue;

public class DensityUtil {

    public static int dp2px(Context context, float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }
}
