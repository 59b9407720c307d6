package com.alibaba.mobileim.channel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * The time that a message pushed without an alert waits before it is delivered, so that another
 * app on the account may alert first. Each app announces its own wait; every app keeps the longest
 * that it heard, so all of them wait as long as the slowest.
 */
final class Clock {
  static final String ACTION_TIMEOUT = "com.alibaba.mobileim.action_dispatch_timeout";
  static final String EXTRA_TIMEOUT = "timeout";
  private static final long DEFAULT_TIMEOUT = 3000L;
  private static long sDispatchTimeout = DEFAULT_TIMEOUT;

  /** The wait of an app: Wangxin (app id 2) alerts at once, the others after three seconds. */
  static long getTimeout(int appId) {
    return appId == 2 ? 1000L : DEFAULT_TIMEOUT;
  }

  static synchronized long getDispatchTimeout() {
    return sDispatchTimeout;
  }

  static synchronized void heard(long timeout) {
    if (timeout > sDispatchTimeout) {
      sDispatchTimeout = timeout;
    }
  }

  /** Takes the app's own wait and announces it to the other apps. */
  void start(long timeout, Context context) {
    synchronized (Clock.class) {
      sDispatchTimeout = timeout;
    }
    context.sendBroadcast(new Intent(ACTION_TIMEOUT).putExtra(EXTRA_TIMEOUT, timeout));
  }

  /** Listens to the other apps' waits. */
  void register(Context context) {
    context.registerReceiver(new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        heard(Math.min(intent.getLongExtra(EXTRA_TIMEOUT, 0L), DEFAULT_TIMEOUT));
      }
    }, new IntentFilter(ACTION_TIMEOUT));
  }
}
