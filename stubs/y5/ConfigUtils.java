// Stand-in for y5.ConfigUtils, an obfuscated helper of the maker's remote-config kit that no
// registry serves: the device id (the analytics SDK's utdid) under the names that the app asks
// for, and the seed that samples a device into a config rule, which is that id too.
package y5;

import android.content.Context;

import com.ta.utdid2.device.UTDevice;

public class ConfigUtils {
    public static String getConfigSeed(Context context) {
        return context == null ? null : UTDevice.getUtdid(context);
    }

    public static String getUtdid(Context context) {
        return getConfigSeed(context);
    }

    public static String getUtDid(Context context) {
        return getConfigSeed(context);
    }

    public static String getDeviceId(Context context) {
        return getConfigSeed(context);
    }

    /** Makes the device id now, so later readers find it kept. */
    public static void initDeviceId(Context context) {
        getConfigSeed(context);
    }
}
