package com.alibaba.mobileim.channel.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * The IM service's interface (AIDL) to the app's listener of a login, handed over in the login's
 * parameters as a binder.
 */
public interface IIChannelListener extends IInterface {

  /** The app's side of the interface, and the service's view of a listener in another process. */
  abstract class Stub extends Binder implements IIChannelListener {
    private static final String DESCRIPTOR = "com.alibaba.mobileim.channel.service.IIChannelListener";

    public Stub() {
      attachInterface(this, DESCRIPTOR);
    }

    public static IIChannelListener asInterface(IBinder binder) {
      if (binder == null) {
        return null;
      }
      IInterface local = binder.queryLocalInterface(DESCRIPTOR);
      if (local instanceof IIChannelListener) {
        return (IIChannelListener) local;
      }
      return new Proxy(binder);
    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    private static class Proxy implements IIChannelListener {
      private final IBinder remote;

      Proxy(IBinder remote) {
        this.remote = remote;
      }

      @Override
      public IBinder asBinder() {
        return remote;
      }
    }
  }
}
