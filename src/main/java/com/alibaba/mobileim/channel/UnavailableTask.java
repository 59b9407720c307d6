package com.alibaba.mobileim.channel;

import com.alibaba.mobileim.channel.listener.ServiceConnectListener;

/** On the main thread: tells the app's service listeners that Wangxin's service is gone (code 2). */
final class UnavailableTask implements Runnable {
  private final IMChannel mChannel;

  UnavailableTask(IMChannel channel) {
    mChannel = channel;
  }

  @Override
  public void run() {
    for (Object each : ServiceConnectTask.serviceListeners()) {
      ((ServiceConnectListener) each).onUnavailable(2);
    }
  }
}
