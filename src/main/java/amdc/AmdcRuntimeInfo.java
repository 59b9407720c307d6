/*
 * Holds process-wide settings for host control in static fields that any thread can read or
 * replace. Setters overwrite fields wholesale, and readers call the getters. getLimitLevel clears
 * an expired limit when it is read, so no timer is needed to end a limit set by setLimit.
 * isAllowed checks hosts against the list stored by setControlMode.
 */
package amdc;

import android.content.Context;
import android.text.TextUtils;

import anet.channel.util.ALog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AmdcRuntimeInfo {
   public static volatile boolean enabled = true;
   public static volatile boolean restricted = false;
   public static volatile double spareRatio = 0.0D;
   public static volatile double spareWeight = 0.0D;
   public static volatile int controlMode = 0;
   public static volatile String runtimeName;
   public static volatile String runtimeId;
   public static volatile String runtimeToken;
   public static volatile int limitLevel = 0;
   public static volatile long limitExpiry = 0L;
   public static volatile List<String> controlList;
   public static volatile Context context;
   public static Map<String, String> runtimeParams;
   public static FloorAdapter callback;

   public static void setRuntimeInfo(String name, String id, String levelToken) {
      runtimeName = name;
      runtimeId = id;
      runtimeToken = levelToken;
   }

   public static int getLimitLevel() {
      // A limit ends once the current time passes limitExpiry: setLimit(2, 30) at 1000 ms sets
      // expiry to 31000, and a read at 31001 resets the level to 0.
      if (limitLevel > 0 && System.currentTimeMillis() - limitExpiry > 0L) {
         limitExpiry = 0L;
         limitLevel = 0;
      }

      return limitLevel;
   }

   public static synchronized Map<String, String> getRuntimeParams() {
      // Copies under the class lock, so callers get an independent snapshot; when no map is set,
      // an empty map is returned instead of null.
      return null == runtimeParams ? Collections.<String, String>emptyMap() : new HashMap<String, String>(runtimeParams);
   }

   // Mode 1 allows only listed hosts, mode 2 blocks listed hosts, anything else allows all.
   public static boolean isAllowed(String destHost) {
      // A null or empty list, or an empty host, also yields true in any mode.
      if (controlMode == 0) {
         return true;
      } else if (controlList != null && !controlList.isEmpty()) {
         if (!TextUtils.isEmpty(destHost)) {
            if (controlMode == 1) {
               return controlList.contains(destHost);
            } else {
               return controlMode != 2 ? true : !controlList.contains(destHost);
            }
         } else {
            return true;
         }
      } else {
         return true;
      }
   }

   public static void setControlMode(int mode, List<String> list) {
      // Only mode 1 or 2 with a non-empty list takes effect; the list is copied so later changes
      // by the caller don't alter matching. Any other input resets the mode to 0.
      if ((mode == 1 || mode == 2) && list != null && !list.isEmpty()) {
         controlMode = mode;
         controlList = new ArrayList<>(list);
         ALog.f("awcn.AmdcRuntimeInfo", "[setControlMode]", (String) null, new Object[]{"mode", controlMode, "list", controlList});
      } else {
         controlMode = 0;
         ALog.f("awcn.AmdcRuntimeInfo", "[setControlMode]", (String) null, new Object[]{"mode", controlMode});
      }

   }

   public static void setLimit(int mode, int timeout) {
      ALog.g("awcn.AmdcRuntimeInfo", "set amdc limit", (String) null, new Object[]{"level", mode, "time", timeout});
      // Levels outside 0 to 3 are logged but ignored, keeping the previous level and expiry.
      if (mode >= 0 && mode <= 3) {
         limitLevel = mode;
         // The timeout is in seconds; 1000L makes the product a long, so large timeouts don't
         // overflow int.
         limitExpiry = System.currentTimeMillis() + timeout * 1000L;
      }

   }

   public static FloorAdapter getCallback() {
      return callback;
   }

   public static boolean isEnabled() {
      return enabled;
   }

   public static boolean isRestricted() {
      return restricted;
   }

   public static void setContext(Context pContext) {
      context = pContext;
   }

   public static void setCallback(FloorAdapter pCallback) {
      callback = pCallback;
   }

   public static void setRestricted(boolean pRestricted) {
      restricted = pRestricted;
   }
}
