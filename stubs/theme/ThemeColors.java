/*
 * Stand-in for the widget kit's theme colour helper (no served library holds it under this name):
 * the colour state list that a theme attribute of the context names, or the given default.
 */
package theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;

public final class ThemeColors {
    private ThemeColors() {
    }

    public static ColorStateList getColorStateList(Context context, int attr, ColorStateList defaultValue) {
        TypedArray array = context.obtainStyledAttributes(new int[]{attr});
        try {
            ColorStateList colors = array.getColorStateList(0);
            return colors != null ? colors : defaultValue;
        } catch (RuntimeException e) {
            return defaultValue;
        } finally {
            array.recycle();
        }
    }
}
