package com.alibaba.mobileim.channel;

import android.widget.Toast;

/** In a debug build: shows that the channel binds Wangxin's IM service. */
final class BindWxDebugTask implements Runnable {
  private final IMChannel mChannel;

  BindWxDebugTask(IMChannel channel) {
    mChannel = channel;
  }

  @Override
  public void run() {
    Toast.makeText(IMChannel.getApplication(), "IM: bind wangxin service", Toast.LENGTH_SHORT).show();
  }
}
