package com.alibaba.mobileim.channel;

import com.alibaba.mobileim.channel.listener.ServiceConnectListener;

import java.util.ArrayList;
import java.util.List;

/** On the main thread: tells the app's service listeners that Wangxin's service is gone (code 2). */
final class UnavailableTask implements Runnable {
  private final IMChannel mChannel;

  UnavailableTask(IMChannel channel) {
    mChannel = channel;
  }

  @Override
  public void run() {
    List listeners;
    synchronized (IMChannel.sServiceListeners) {
      listeners = new ArrayList(IMChannel.sServiceListeners);
    }
    for (Object each : listeners) {
      ((ServiceConnectListener) each).onUnavailable(2);
    }
  }
}
