package com.alibaba.mobileim.channel.service;

import android.graphics.Rect;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The IM service's interface (AIDL) to the app's picture sizes: the format and size of a picture
 * message and the size of its preview.
 */
public interface IImageMsgPacker extends IInterface {

  String getDefaultImageFormat() throws RemoteException;

  Rect getOriImageSize() throws RemoteException;

  Rect getPreImageSize(Rect oriImageSize) throws RemoteException;

  /** The app's side of the interface, a binder that the service can be handed. */
  abstract class Stub extends Binder implements IImageMsgPacker {
    private static final String DESCRIPTOR = "com.alibaba.mobileim.channel.service.IImageMsgPacker";

    public Stub() {
      attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
      return this;
    }
  }
}
