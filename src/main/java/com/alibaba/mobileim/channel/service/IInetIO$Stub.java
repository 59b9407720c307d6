package com.alibaba.mobileim.channel.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * The service's side of IInetIO. The service runs in the app's own process, so the binder that a
 * connection gets is the service's interface itself; one of another process is not served.
 */
public abstract class IInetIO$Stub extends Binder implements IInetIO {
  private static final String DESCRIPTOR = "com.alibaba.mobileim.channel.service.IInetIO";

  public IInetIO$Stub() {
    attachInterface(this, DESCRIPTOR);
  }

  public static IInetIO asInterface(IBinder binder) {
    if (binder == null) {
      return null;
    }
    IInterface local = binder.queryLocalInterface(DESCRIPTOR);
    return local instanceof IInetIO ? (IInetIO) local : null;
  }

  @Override
  public IBinder asBinder() {
    return this;
  }
}
