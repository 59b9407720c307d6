package com.alibaba.mobileim.channel.service;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Callbacks the service sends to each bound client; the proxy sends both as one-way Binder calls.
 */
public interface IWXSysListener extends IInterface
{
  public abstract void onWXInfoSysListener(int eventType, String info)
    throws RemoteException;

  public abstract void onWXSysListener(int eventType, int value)
    throws RemoteException;
}
