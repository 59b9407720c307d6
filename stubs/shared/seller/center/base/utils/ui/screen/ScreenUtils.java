/*
 * Stand-in for the other app version's screen helper (its framework, which no file holds).
 */
package shared.seller.center.base.utils.ui.screen;

import android.content.res.Resources;
import android.util.TypedValue;

public class ScreenUtils {
    public static int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }
}
