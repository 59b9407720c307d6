/*
 * Stand-in for the network layer's config helper, a helper that no registry serves: the device id
 * that requests carry, the analytics SDK's one id a device.
 */
package configutil;

import android.content.Context;

import com.ta.utdid2.device.UTDevice;

public class ConfigUtils {
    public static String getDeviceId(Context context) {
        return UTDevice.getUtdid(context);
    }
}
