/*
 * Stand-in for the system UI library's status bar helper (the maker's, not served): the height
 * that the app's own StatusbarHelper reads from the platform.
 */
package lib.util.system;

import android.content.Context;

import com.zalnotra.android.uiutils.StatusbarHelper;

public class StatusBarUtils {
    public static int getStatusBarHeight(Context context) {
        return StatusbarHelper.getStatusBarHeight(context);
    }
}
