/*
 * Stand-in for the UI kit's screen helper (the maker's kit, not served): the status bar's height, as
 * the kit's other stand-in gives it.
 */
package lib.ui.screen;

import android.content.Context;

import base.ui.bar.StatusBarUtils;

public class ScreenUtil {
    public static int getStatusBarHeight(Context context) {
        return StatusBarUtils.getStatusBarHeight(context);
    }
}
