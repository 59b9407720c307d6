/*
 * Marks the screen type as phone; the conditional entry point does this only for the main process
 * and otherwise does nothing.
 */
package accs;

import android.app.Application;

import app.info.ScreenInfo;

public class DeviceTypeBootstrap {
    public static void initDeviceType(Application application) {
        ScreenInfo.setScreenTypeName("phone");
    }

    public static void initDeviceTypeConditionally(Application application, boolean isMainProcess) {
        if (!isMainProcess) {
            return;
        }
        initDeviceType(application);
    }
}
