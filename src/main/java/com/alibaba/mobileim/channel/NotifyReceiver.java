package com.alibaba.mobileim.channel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Hears another dispatcher announce a message that it alerted for. */
final class NotifyReceiver extends BroadcastReceiver {
  private final MessageDispatcher mDispatcher;

  NotifyReceiver(MessageDispatcher dispatcher) {
    mDispatcher = dispatcher;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    mDispatcher.handleBroadcastReceived(context, intent);
  }
}
