/*
 * Finds the current process's name and caches it in a static field. getProcessName first reads
 * /proc/<pid>/cmdline, which needs no Context. It falls back to matching the pid against
 * ActivityManager's running processes only when that read yields nothing and
 * AppContext.application is set. isMainProcess then compares the name with the package name.
 */
package app.util4;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import java.io.FileInputStream;
import java.util.List;

/**
 * 进程名获取工具类。
 */
public final class ProcessUtils2 {

    public static String processName = null;

    public static String getProcessName() {
        Application context = AppContext.application;
        // isEmpty is used for the check, so a null or empty result from an earlier call is looked
        // up again on the next one.
        if (TextUtils.isEmpty(processName)) {
            // 优先不依赖Context的获取方式
            String processNameByCmdLine = readCmdlineProcessName();
            if (TextUtils.isEmpty(processNameByCmdLine) && context != null) {
                processName = processNameOf(context);
            } else {
                processName = processNameByCmdLine;
            }
        }
        return processName;
    }

    public static String processNameOf(Context context) {
        if (context == null) {
            return null;
        }

        // Here only null counts as uncached, so any non-null cached name is returned as is.
        if (processName != null) {
            return processName;
        }

        // 获取当前进程 id
        final int pid = android.os.Process.myPid();
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return null;
        }

        final List<ActivityManager.RunningAppProcessInfo> runningAppProcesses =
                activityManager.getRunningAppProcesses();
        if (runningAppProcesses == null) {
            return null;
        }

        for (final ActivityManager.RunningAppProcessInfo info : runningAppProcesses) {
            if (info == null) {
                continue;
            }

            // If no entry matches the pid, processName keeps its previous value, normally null,
            // and that value is returned.
            if (info.pid == pid) {
                processName = info.processName;
                break;
            }
        }

        return processName;
    }

    public static String readCmdlineProcessName() {
        // 读取当前进程 /proc/{pid}/cmdline 文件获取当前进程名称。
        // 在 Android 中，这里读取到的是当前进程的名称
        final String cmdLine = "/proc/" + android.os.Process.myPid() + "/cmdline";
        // The file is read in a single call into 1024 bytes, so a longer cmdline is cut off at
        // that length.
        final byte[] buffer = new byte[1024];
        int len = 0;
        FileInputStream in = null;
        try {
            in = new FileInputStream(cmdLine);
            len = in.read(buffer);
            if (len > 0) {
                // trim() strips every character up to the space character, which includes the NUL
                // bytes that end cmdline: "app.pkg:remote\0" becomes "app.pkg:remote".
                return new String(buffer, 0, len).trim();
            }
        } catch (final Exception e) {
            // ignore
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (final Exception e) {
                    // ignore
                }
            }
        }

        return null;
    }

    public static boolean isMainProcess() {
        Application context = AppContext.application;
        // Without an Application there is no package name to compare against, so the answer is
        // false before any lookup.
        if (context == null) {
            return false;
        }
        final String processNow = getProcessName();
        final String packageName = AppContext.application.getPackageName();
        // Only an exact match counts as main: the name "app.pkg" matches package "app.pkg", while
        // "app.pkg:push" does not.
        return !TextUtils.isEmpty(processNow) && processNow.equals(packageName);
    }
}
