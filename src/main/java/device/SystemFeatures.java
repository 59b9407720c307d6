package device;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether the device is a watch (the feature that sends Play services' updates through the watch's
 * companion app rather than the store).
 */
public class SystemFeatures {

    public static boolean hasFeature(Context context) {
        PackageManager pm = context.getPackageManager();
        return pm != null && pm.hasSystemFeature(PackageManager.FEATURE_WATCH);
    }
}
