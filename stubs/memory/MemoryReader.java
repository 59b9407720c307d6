/*
 * Stand-in for the device-evaluation library's memory reader. Each read gives pairs in KB: the
 * device's total and available memory and its swap total and free (from /proc/meminfo), the VM
 * heap's total and free, and this process's total, used and limit.
 */
package memory;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import java.io.BufferedReader;
import java.io.FileReader;

public class MemoryReader {

    public long[] readMemory() {
        return new long[]{memInfo("MemTotal"), memInfo("MemAvailable")};
    }

    public long[] readSwap() {
        return new long[]{memInfo("SwapTotal"), memInfo("SwapFree")};
    }

    public long[] readDalvik() {
        Runtime runtime = Runtime.getRuntime();
        return new long[]{runtime.totalMemory() / 1024, runtime.freeMemory() / 1024};
    }

    public long[] readProcess(Context context, int pid) {
        long total = Runtime.getRuntime().maxMemory() / 1024;
        long used = (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / 1024;
        used += Debug.getNativeHeapAllocatedSize() / 1024;
        long limit = total;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            limit = manager.getLargeMemoryClass() * 1024L;
        }
        return new long[]{total, used, limit};
    }

    private static long memInfo(String key) {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith(key + ":")) {
                    return Long.parseLong(line.substring(key.length() + 1).replace("kB", "").trim());
                }
            }
        } catch (Exception e) {
            // no meminfo on this host
        }
        return 0;
    }
}
