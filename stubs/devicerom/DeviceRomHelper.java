// Stand-in for the device-ROM helper library (devicerom): the ROM-specific notification styles
// (badge counts and the like of some phone makers' systems). This host runs no such ROM, so a
// notification keeps the platform's style.
package devicerom;

import android.app.Notification;
import android.content.Context;

public class DeviceRomHelper {

    public static void applyNotificationStyle(Context context, Notification notification, int count) {
    }
}
