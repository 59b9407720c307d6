package com.alibaba.mobileim.channel;

import com.alibaba.mobileim.channel.event.ResultNotifier;
import com.alibaba.mobileim.channel.util.LogUtil;

/**
 * Told whether a request of the dispatcher went through; the answer itself reaches the dispatcher
 * as the service's push.
 */
abstract class DispatcherRequestNotifier implements ResultNotifier {
  private final MessageDispatcher mDispatcher;
  private final String mRequest;

  DispatcherRequestNotifier(MessageDispatcher dispatcher, String request) {
    mDispatcher = dispatcher;
    mRequest = request;
  }

  @Override
  public void onResult(Object... result) {
    LogUtil.debug(MessageDispatcher.TAG, mRequest + " asked for " + mDispatcher.channel.getAccount());
  }

  @Override
  public void onResult(int code, String info) {
    LogUtil.warn(MessageDispatcher.TAG, mRequest + " failed for " + mDispatcher.channel.getAccount() + ": " + code + " " + info);
  }
}
