// Stand-in for y5.ConfigUtils, an obfuscated helper of the maker's remote-config kit that no
// registry serves: the seed that samples a device into a config rule, which is its device id.
package y5;

import android.content.Context;

import com.ta.utdid2.device.UTDevice;

public class ConfigUtils {
    public static String getConfigSeed(Context context) {
        return context == null ? null : UTDevice.getUtdid(context);
    }
}
