/*
 * Stand-in for the device-evaluation library's system reader: the device's total RAM (in GB),
 * its processor count and its core count, from the platform's memory info and the runtime.
 */
package system;

import android.app.ActivityManager;
import android.content.Context;

public class SystemReader {
    public float totalRam = 0;
    public int coreCount = 0;
    public int cpuCount = 0;

    public static SystemReader from(Context context) {
        SystemReader reader = new SystemReader();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            manager.getMemoryInfo(info);
            reader.totalRam = info.totalMem / (1024f * 1024f * 1024f);
        }
        reader.coreCount = Runtime.getRuntime().availableProcessors();
        reader.cpuCount = reader.coreCount;
        return reader;
    }
}
