/*
 * Adds FLAG_TRANSLUCENT_STATUS to the given window flags on API 23 and above; on lower versions
 * the flags come back unchanged.
 */
package com.bralelix.common.util;

import android.os.Build;
import android.view.WindowManager;

public class WindowFlagUtils {
    public static int withTranslucentStatusFlag(int flag) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? flag | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS : flag;
    }
}
