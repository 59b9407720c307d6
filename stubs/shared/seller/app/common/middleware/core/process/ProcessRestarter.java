/*
 * Stand-in for the seller-center framework's process killer (the maker's framework, not served):
 * ends the app's process of the given name (the package name, a colon and the suffix), if it runs.
 */
package shared.seller.app.common.middleware.core.process;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ProcessRestarter {
    public static void killProcess(Context context, String suffix) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null) {
            return;
        }
        String name = context.getPackageName() + ":" + suffix;
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (name.equals(process.processName)) {
                android.os.Process.killProcess(process.pid);
            }
        }
    }
}
