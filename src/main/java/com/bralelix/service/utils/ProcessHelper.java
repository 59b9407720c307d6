/*
 * Finds the current process name and whether it is the app's main process, caching each answer in
 * a volatile field behind its own lock. The name comes from Application.getProcessName on Android
 * P and later, or from a reflective call into ActivityThread before that. If neither gives a name,
 * the running-process list is matched by pid. isMainProcess compares the name with the process
 * name in the application info.
 */
package com.bralelix.service.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.List;

public class ProcessHelper {

  /**
   * Stays null until a name is found. A failed lookup stores null, so the next call tries again.
   */
  public static volatile String cachedProcessName = null;
  public static final Object processNameLock = new Object();

  /**
   * Boxed so that null can mean not yet decided.
   */
  public static volatile Boolean cachedMainProcess = null;
  public static final Object mainProcessLock = new Object();

  public static boolean isMainThread() {
    final Looper loopMain = Looper.getMainLooper();
    // True only on the thread that owns the main Looper.
    return (loopMain != null && loopMain.getThread() == Thread.currentThread());
  }

  public static boolean isMainProcess(Context context) {
    // Fast path without locking once the answer is cached.
    if (cachedMainProcess != null) {
      return cachedMainProcess;
    }

    synchronized (mainProcessLock) {

      // Checked again under the lock, because another thread may have set it while this one
      // waited.
      if (cachedMainProcess != null) {
        return cachedMainProcess;
      }

      String processName = getProcessName(context);
      if (processName == null) {
        // An unknown name answers false without caching, so a later call can still decide.
        return false;
      }
      String mainProcessName = context.getApplicationInfo().processName;

      cachedMainProcess = processName.equals(mainProcessName);
    }

    return cachedMainProcess;
  }

  public static String getProcessName(Context context) {
    if (cachedProcessName != null) {
      return cachedProcessName;
    }

    synchronized (processNameLock) {

      if (cachedProcessName != null) {
        return cachedProcessName;
      }

      // fetchProcessName may return null, and that null is stored and returned.
      cachedProcessName = fetchProcessName(context);
    }

    return cachedProcessName;
  }

  @SuppressLint({"DiscouragedPrivateApi", "PrivateApi"})
  public static String fetchProcessName(Context context) {
    try {
      String processName = null;

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        processName = Application.getProcessName();
      } else {
        try {
          // Reaches a framework method by reflection. Any failure is printed, and the pid scan
          // below is used instead.
          Class<?> activityThread = Class.forName("android.app.ActivityThread");
          Method method = activityThread.getDeclaredMethod("currentProcessName");
          Object obj = method.invoke(null);
          if (obj instanceof String) {
            processName = (String) obj;
          }
        } catch (Throwable e) {
          e.printStackTrace();
        }
      }

      // A null or empty result from either route falls through to the running-process scan.
      if (!TextUtils.isEmpty(processName)) {
        return processName;
      }

      int pid = android.os.Process.myPid();
      ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

      List<ActivityManager.RunningAppProcessInfo> processes = mActivityManager.getRunningAppProcesses();
      // A missing or empty process list gives null.
      if (processes == null || processes.size() <= 0) {
        return null;
      }

      for (ActivityManager.RunningAppProcessInfo appProcess : processes) {
        if (appProcess != null && appProcess.pid == pid) {
          // Matched by pid; null entries are skipped.
          return appProcess.processName;
        }
      }

    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return null;
  }
}
