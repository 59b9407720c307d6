/*
 * Defines a Binder callback through which one process pushes system events to another, each as an
 * event type plus either an int or a string. Stub is the receiving side: it unpacks incoming
 * transactions and hands them to the two abstract methods. Proxy is the sending side: it writes
 * the interface token and arguments into a Parcel and sends them one-way. asInterface chooses
 * between them, returning the local object when the binder lives in the same process.
 */
package com.alibaba.mobileim.channel.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IWXSysListener extends IInterface
{
  public abstract void onWXInfoSysListener(int eventType, String info)
    throws RemoteException;

  public abstract void onWXSysListener(int eventType, int value)
    throws RemoteException;

  public abstract class Stub extends Binder
    implements IWXSysListener
  {
    private static final String DESCRIPTOR = "com.alibaba.mobileim.channel.service.IWXSysListener";
    static final int TRANSACTION_onWXInfoSysListener = 2;
    static final int TRANSACTION_onWXSysListener = 1;

    public Stub()
    {
      // Registering the descriptor lets queryLocalInterface in asInterface find this object, so
      // same-process callers skip the Parcel round trip.
      attachInterface(this, "com.alibaba.mobileim.channel.service.IWXSysListener");
    }

    public static IWXSysListener asInterface(IBinder paramIBinder)
    {
      if (paramIBinder == null)
        return null;
      IInterface localIInterface = paramIBinder.queryLocalInterface("com.alibaba.mobileim.channel.service.IWXSysListener");
      if ((localIInterface != null) && ((localIInterface instanceof IWXSysListener)))
        return (IWXSysListener)localIInterface;
      // A remote binder, or a local one registered under another interface, is wrapped in a Proxy
      // that marshals each call.
      return new Proxy(paramIBinder);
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
      // This is IBinder.INTERFACE_TRANSACTION, a query for which interface this binder implements;
      // the answer is the descriptor.
      case 1598968902:
        reply.writeString("com.alibaba.mobileim.channel.service.IWXSysListener");
        return true;
      case 1:
        data.enforceInterface("com.alibaba.mobileim.channel.service.IWXSysListener");
        onWXSysListener(data.readInt(), data.readInt());
        return true;
      // Code 2 leaves the switch with an empty body, and it is the only code that reaches the
      // unmarshalling below because every other branch returns.
      case 2:
      }
      data.enforceInterface("com.alibaba.mobileim.channel.service.IWXSysListener");
      // Reads in the order Proxy.onWXInfoSysListener writes: the int first, then the string.
      onWXInfoSysListener(data.readInt(), data.readString());
      return true;
    }

    static class Proxy
      implements IWXSysListener
    {
      private IBinder mRemote;

      Proxy(IBinder paramIBinder)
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

      public void onWXInfoSysListener(int eventType, String info)
        throws RemoteException
      {
        Parcel localParcel = Parcel.obtain();
        try
        {
          localParcel.writeInterfaceToken("com.alibaba.mobileim.channel.service.IWXSysListener");
          localParcel.writeInt(eventType);
          localParcel.writeString(info);
          // Flag 1 is IBinder.FLAG_ONEWAY, so no reply Parcel is passed and the caller does not
          // wait for the listener to finish.
          this.mRemote.transact(2, localParcel, null, 1);
        }
        finally
        {
          localParcel.recycle();
        }
      }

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
  }
}
