package com.alibaba.mobileim.channel;

import android.content.pm.PackageManager;

/**
 * Off the main thread: picks the service to bind, Wangxin's when that app is installed, else the
 * app's own, and binds it on the main thread.
 */
final class AutoBindTask implements Runnable {
  static final String WANGXIN_PACKAGE = "com.alibaba.mobileim";

  private final IMChannel mChannel;

  AutoBindTask(IMChannel channel) {
    mChannel = channel;
  }

  @Override
  public void run() {
    boolean wangxin;
    try {
      IMChannel.getApplication().getPackageManager().getPackageInfo(WANGXIN_PACKAGE, 0);
      wangxin = true;
    } catch (PackageManager.NameNotFoundException e) {
      wangxin = false;
    }
    final boolean bindWangxin = wangxin;
    mChannel.mHandler.post(new Runnable() {
      @Override
      public void run() {
        if (bindWangxin) {
          mChannel.bindWxService();
        } else {
          mChannel.bindLocalService();
        }
      }
    });
  }
}
