package launcher.log;

import android.os.Build;

/**
 * What the launcher reads of the device.
 */
public class DeviceUtils {
    public static int getCpuCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    /** A device below the app's minimum platform (the manifest's minSdkVersion, 21). */
    public static boolean isUnsupportedDevice() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }
}
