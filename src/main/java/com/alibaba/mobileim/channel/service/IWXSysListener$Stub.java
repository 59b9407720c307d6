package com.alibaba.mobileim.channel.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class IWXSysListener$Stub extends Binder
  implements IWXSysListener
{
  private static final String DESCRIPTOR = "com.alibaba.mobileim.channel.service.IWXSysListener";
  /**
   * These codes must match the ones the proxy sends.
   */
  static final int TRANSACTION_onWXInfoSysListener = 2;
  static final int TRANSACTION_onWXSysListener = 1;

  public IWXSysListener$Stub()
  {
    attachInterface(this, "com.alibaba.mobileim.channel.service.IWXSysListener");
  }

  /**
   * Same-process callers get this object directly, so their calls skip marshalling. Remote binders
   * get a proxy, and a null binder yields null.
   */
  public static IWXSysListener asInterface(IBinder paramIBinder)
  {
    if (paramIBinder == null)
      return null;
    IInterface localIInterface = paramIBinder.queryLocalInterface("com.alibaba.mobileim.channel.service.IWXSysListener");
    if ((localIInterface != null) && ((localIInterface instanceof IWXSysListener)))
      return (IWXSysListener)localIInterface;
    return new IWXSysListener$Stub$Proxy(paramIBinder);
  }

  public IBinder asBinder()
  {
    return this;
  }

  public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
    throws RemoteException
  {
    switch (code)
    {
    default:
      return super.onTransact(code, data, reply, flags);
    // Binder's interface-descriptor query; the answer is this interface's name.
    case 1598968902:
      reply.writeString("com.alibaba.mobileim.channel.service.IWXSysListener");
      return true;
    case 1:
      // Throws SecurityException when the parcel's token names another interface.
      data.enforceInterface("com.alibaba.mobileim.channel.service.IWXSysListener");
      onWXSysListener(data.readInt(), data.readInt());
      return true;
    // Code 2 leaves the switch and is handled by the lines after it.
    case 2:
    }
    data.enforceInterface("com.alibaba.mobileim.channel.service.IWXSysListener");
    onWXInfoSysListener(data.readInt(), data.readString());
    return true;
  }
}
