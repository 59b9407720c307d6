/*
 * Stand-in for the UI kit's status bar helper (the maker's kit, not served): the status bar's
 * height, from the platform's dimension.
 */
package base.ui.bar;

import android.content.Context;

public class StatusBarUtils {
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
