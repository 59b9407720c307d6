package com.alibaba.mobileim.channel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Told that Wangxin's service stops: a channel bound to it loses its service. */
final class WxQuitReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    if (IMChannel.isBoundWXService()) {
      IMChannel.getInstance().onBindServiceUnAvail();
    }
  }
}
