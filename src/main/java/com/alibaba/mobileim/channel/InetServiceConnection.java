package com.alibaba.mobileim.channel;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.alibaba.mobileim.channel.service.IInetIO;
import com.alibaba.mobileim.channel.util.LogUtil;

/**
 * The connection to the IM channel's service (the app's own or Wangxin's): once connected it
 * introduces the app to the service, which then lets its calls through, and hands the service to
 * the channel; a lost service is told to the channel.
 */
final class InetServiceConnection implements ServiceConnection {
  private final IMChannel mChannel;
  private final boolean mWangxin;
  private IInetIO mService;
  private boolean mConnected;

  InetServiceConnection(IMChannel channel, boolean wangxin) {
    mChannel = channel;
    mWangxin = wangxin;
  }

  boolean isConnected() {
    return mConnected;
  }

  IInetIO getService() {
    return mService;
  }

  @Override
  public void onServiceConnected(ComponentName name, IBinder binder) {
    mService = IInetIO.Stub.asInterface(binder);
    if (mService == null) {
      mChannel.onBindServiceUnAvail();
      return;
    }
    try {
      mService.introduceMe(mWangxin ? "wangxin" : "local");
    } catch (RemoteException e) {
      LogUtil.error(IMChannel.TAG, "introduceMe", e);
    }
    mConnected = true;
    mChannel.onServiceConnect(mService);
  }

  @Override
  public void onServiceDisconnected(ComponentName name) {
    mConnected = false;
    mService = null;
    mChannel.onBindServiceUnAvail();
  }
}
