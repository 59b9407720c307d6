package com.alibaba.mobileim.channel.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.mobileim.channel.IMChannel;

/** What the IM channel's native part left at a crash (its time, signal and dump), kept for the next start. */
public final class CrashRecorder {

  private CrashRecorder() {
  }

  private static SharedPreferences preferences() {
    return IMChannel.getApplication().getSharedPreferences("im_crash_record", Context.MODE_PRIVATE);
  }

  public static void putLong(String key, long value) {
    preferences().edit().putLong(key, value).apply();
  }

  public static void putString(String key, String value) {
    preferences().edit().putString(key, value).apply();
  }
}
