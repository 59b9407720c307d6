package com.alibaba.mobileim.channel.util;

import com.taobao.statistic.TBS;

/** The IM channel's events (login steps, bindings), counted as custom statistics events of the app id. */
public final class ReportUtil {

  private ReportUtil() {
  }

  public static void commitEvent(int appId, int eventId, String name, String detail) {
    TBS.Ext.commitEvent("IMChannel", eventId, name, detail, appId);
  }

  public static void report(int appId, int eventId, String name, String detail) {
    commitEvent(appId, eventId, name, detail);
  }
}
