package com.alibaba.mobileim.channel.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.alibaba.mobileim.channel.message.MessageItem;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/** The IM channel's process helpers. */
public final class ProcessUtils {

  private static final AtomicLong lastMsgId = new AtomicLong();

  private ProcessUtils() {
  }

  /**
   * A new message id for a message that the server sent without one: the current time in
   * microseconds, always above the id given before.
   */
  public static long createMsgId() {
    long now = System.currentTimeMillis() * 1000;
    while (true) {
      long last = lastMsgId.get();
      long next = now > last ? now : last + 1;
      if (lastMsgId.compareAndSet(last, next)) {
        return next;
      }
    }
  }

  /** The name of this process, or null when the system does not list it. */
  public static String getProcessName(Context context) {
    ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
    if (processes != null) {
      for (ActivityManager.RunningAppProcessInfo each : processes) {
        if (each.pid == Process.myPid()) {
          return each.processName;
        }
      }
    }
    return null;
  }

  /** True in the app's main process, the one named as its package. */
  public static boolean isMainProcess(Context context) {
    return context.getPackageName().equals(getProcessName(context));
  }

  /** The hex MD5 of the text (a token's derived form). */
  public static String md5Hex(String text) {
    try {
      byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
      StringBuilder hex = new StringBuilder();
      for (byte each : digest) {
        hex.append(String.format("%02x", each & 0xff));
      }
      return hex.toString();
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * Reads a location message's content, "latitude,longitude[,place]", into the item: its
   * coordinates, and the place (or the content) as its description.
   */
  public static void unpackContent(String content, MessageItem item) {
    item.setDescription(content);
    String[] parts = content.split(",", 3);
    if (parts.length >= 2) {
      try {
        item.setLatitude(Double.parseDouble(parts[0].trim()));
        item.setLongitude(Double.parseDouble(parts[1].trim()));
      } catch (NumberFormatException e) {
        return;
      }
      if (parts.length == 3) {
        item.setDescription(parts[2].trim());
      }
    }
  }

  public static void fillMessageItem(String content, MessageItem item) {
    unpackContent(content, item);
  }
}
