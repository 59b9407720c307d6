/*
 * Platform version checks: Android 7.0 (API 24) or later, and a flag fixed at true.
 */
package app.msgcenter.ui;

import android.os.Build;

public class PlatformCompat {
    public static boolean isAndroidNougatOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static boolean isSupported() {
        return true;
    }


}
