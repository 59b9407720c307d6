package com.alibaba.mobileim.channel;

import android.os.RemoteException;

import com.alibaba.mobileim.channel.listener.ServiceConnectListener;
import com.alibaba.mobileim.channel.service.IInetIO;
import com.alibaba.mobileim.channel.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * On the main thread, once the service is connected: registers the channel's system listener with
 * it, then tells the app's service listeners (or, when the service refuses, that it is unavailable).
 */
final class ServiceConnectTask implements Runnable {
  private final IMChannel mChannel;
  private final IInetIO mService;

  ServiceConnectTask(IMChannel channel, IInetIO service) {
    mChannel = channel;
    mService = service;
  }

  @Override
  public void run() {
    List listeners = serviceListeners();
    try {
      mService.addWXSysListener(mChannel.sSysListener, IMChannel.getAppId());
    } catch (RemoteException | RuntimeException e) {
      LogUtil.error(IMChannel.TAG, "addWXSysListener", e);
      for (Object each : listeners) {
        ((ServiceConnectListener) each).onUnavailable(1);
      }
      return;
    }
    for (Object each : listeners) {
      ((ServiceConnectListener) each).onServiceConnect();
    }
  }

  /** A copy of the app's service listeners, taken under their lock, to tell them outside it. */
  static List serviceListeners() {
    synchronized (IMChannel.sServiceListeners) {
      return new ArrayList(IMChannel.sServiceListeners);
    }
  }
}
