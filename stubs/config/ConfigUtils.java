// Stand-in for the device SDK's id helper that the page tracking and the performance monitor call:
// the device id is the analytics SDK's one id a device; a value is a new page view id, that device
// id with the time of the read.
package config;

import android.content.Context;

import com.ta.utdid2.device.UTDevice;

public final class ConfigUtils {
    private ConfigUtils() {
    }

    public static String getDeviceId(Context context) {
        return context == null ? null : UTDevice.getUtdid(context);
    }

    public static String getValue(Context context) {
        String deviceId = getDeviceId(context);
        return (deviceId == null ? "" : deviceId) + System.currentTimeMillis();
    }
}
