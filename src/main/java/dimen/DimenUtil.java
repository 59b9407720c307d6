/*
 * Converts dp to pixels with the display density, rounding to nearest by adding 0.5 before
 * truncating: 10dp at density 2.75 gives 28.
 */
package dimen;

import android.content.Context;

public class DimenUtil {

    /**
     * dp转px
     *
     * @param dpValue dp值
     * @return px值
     */
    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
