package com.alibaba.mobileim.channel.util;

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
}
