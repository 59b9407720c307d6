package com.alibaba.mobileim.channel.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.mobileim.channel.IMChannel;

import java.util.Date;

/** What the IM channel's native part left at a crash (its time, signal and dump), kept for the next start. */
public final class CrashRecorder {

  private CrashRecorder() {
  }

  private static SharedPreferences preferences() {
    return preferences(IMChannel.getApplication());
  }

  private static SharedPreferences preferences(Context context) {
    return context.getSharedPreferences("im_crash_record", Context.MODE_PRIVATE);
  }

  /** The last crash's time, signal and dump, null while none is kept. */
  public static String lastCrash(Context context) {
    SharedPreferences record = preferences(context);
    if (!record.contains("NativeCrashTime")) {
      return null;
    }
    return new Date(record.getLong("NativeCrashTime", 0)) + ", signal " + record.getLong("signalvalue", 0) + ", "
        + record.getString("crash_dump_name", "");
  }

  public static void putLong(String key, long value) {
    preferences().edit().putLong(key, value).apply();
  }

  public static void putString(String key, String value) {
    preferences().edit().putString(key, value).apply();
  }
}
