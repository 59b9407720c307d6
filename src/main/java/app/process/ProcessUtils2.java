/*
 * Finds the current process name, first from /proc/<pid>/cmdline and then from the
 * ActivityManager's running-process list, and caches the first non-empty result in a static field.
 * isMainProcess compares that name with the package name, and isAndroid10 checks the OS release
 * string.
 */
package app.process;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

/**
 * 进程相关工具类
 */
public class ProcessUtils2 {

    /**
     * 缓存的当前进程名称
     */
    public static String cachedProcessName = null;

    /**
     * 读取当前进程的名称
     */

    public static String readProcessCmdline(){
        String processName = "/proc/" + android.os.Process.myPid() + "/cmdline";
        // A single read of at most 1024 bytes, so a longer command line is cut off.
        byte[] buffer = new byte[1024];
        int len = 0;
        FileInputStream in = null;
        try {
            in = new FileInputStream(processName);
            len = in.read(buffer);
        } catch (Exception e) {
            // Any failure to open or read leaves len at zero, so null is returned.
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (len > 0) {
            // trim strips the trailing NUL bytes that end the cmdline file, since String.trim
            // removes every char at or below a space.
            return new String(buffer, 0, len).trim();
        }

        return null;
    }

    public static String findCurrentProcessName(Context context) {
        if (null == context) {
            return null;
        }

        int currentPid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager)context.getSystemService(
                Context.ACTIVITY_SERVICE);
        if (null == activityManager) {
            return null;
        }

        List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
        if (null == procInfos) {
            return null;
        }

        for (ActivityManager.RunningAppProcessInfo process : procInfos) {
            if (null == process) {
                continue;
            }

            // Returns the name of the first entry whose pid matches; null when none does.
            if (process.pid == currentPid) {
                return process.processName;
            }
        }

        return null;
    }

    public static String getProcessName(Context context){
        // A null or empty cached name counts as absent, so lookups repeat until one succeeds.
        if (cachedProcessName != null && !cachedProcessName.isEmpty()) {
            return cachedProcessName;
        }

        String processName = readProcessCmdline();
        if (processName == null || processName.isEmpty())
            processName = findCurrentProcessName(context);

        cachedProcessName = processName;

        return processName;
    }

   public static boolean isAndroid10() throws Throwable {
        // Matches any release string beginning with "10", such as "10" or "10.0".
        return  !TextUtils.isEmpty(Build.VERSION.getRELEASE()) && Build.VERSION.getRELEASE().startsWith("10");
    }
    /**
     * 判断当前所在的进程是否为程序的主进程
     */
    public static boolean isMainProcess(@NonNull Context context) {
        String packageName = context.getPackageName();
        String processName = getProcessName(context);
        // The main process name equals the package name; a null processName makes equalsIgnoreCase
        // return false.
        return packageName != null && packageName.equalsIgnoreCase(processName);
    }

}
