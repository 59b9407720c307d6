package app.util3;

import android.os.Build;

/**
 * Whether pages draw under a translucent status bar: from Android M, as WindowFlags adds the
 * translucent status flag there.
 */
public class ImmersiveUtils {

    public static boolean isImmersiveEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
