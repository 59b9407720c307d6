package com.alibaba.mobileim.channel.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class IWXSysListener$Stub$Proxy
  implements IWXSysListener
{
  private IBinder mRemote;

  IWXSysListener$Stub$Proxy(IBinder paramIBinder)
  {
    this.mRemote = paramIBinder;
  }

  public IBinder asBinder()
  {
    return this.mRemote;
  }

  public String getInterfaceDescriptor()
  {
    return "com.alibaba.mobileim.channel.service.IWXSysListener";
  }

  /**
   * Writes the token, the event type and then the string; the stub reads them in this order under
   * code 2.
   */
  public void onWXInfoSysListener(int eventType, String info)
    throws RemoteException
  {
    Parcel localParcel = Parcel.obtain();
    try
    {
      localParcel.writeInterfaceToken("com.alibaba.mobileim.channel.service.IWXSysListener");
      localParcel.writeInt(eventType);
      localParcel.writeString(info);
      // Flag 1 is one-way, so transact returns without waiting and there is no reply parcel.
      // Exceptions in the receiver are not reported back.
      this.mRemote.transact(2, localParcel, null, 1);
    }
    finally
    {
      // Runs even when transact throws, so the pooled parcel is always returned.
      localParcel.recycle();
    }
  }

  /**
   * Uses code 1; the two ints must stay in the order the stub reads them.
   */
  public void onWXSysListener(int eventType, int value)
    throws RemoteException
  {
    Parcel localParcel = Parcel.obtain();
    try
    {
      localParcel.writeInterfaceToken("com.alibaba.mobileim.channel.service.IWXSysListener");
      localParcel.writeInt(eventType);
      localParcel.writeInt(value);
      this.mRemote.transact(1, localParcel, null, 1);
    }
    finally
    {
      localParcel.recycle();
    }
  }
}
