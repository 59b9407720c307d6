package app.util7;

import android.content.Context;

import com.ta.utdid2.device.UTDevice;

/** The id of this device that the push reports carry: the analytics SDK's one id a device. */
public class DeviceIdHelper {

    public static String getDeviceId(Context context) {
        return context == null ? null : UTDevice.getUtdid(context);
    }
}
