package com.alibaba.mobileim.channel;

import android.widget.Toast;

/** In a debug build: shows that the channel binds the app's own IM service. */
final class BindLocalDebugTask implements Runnable {
  private final IMChannel mChannel;

  BindLocalDebugTask(IMChannel channel) {
    mChannel = channel;
  }

  @Override
  public void run() {
    Toast.makeText(IMChannel.getApplication(), "IM: bind local service", Toast.LENGTH_SHORT).show();
  }
}
