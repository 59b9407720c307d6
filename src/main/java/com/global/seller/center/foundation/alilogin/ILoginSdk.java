/*
 * Cross-process login interface built on Android Binder. Stub is the service side: onTransact
 * checks the interface token, maps each transaction code to a method and writes the reply. Proxy
 * is the client side: it writes the token and arguments into a Parcel, calls transact and reads
 * the result. Both ends must use the same DESCRIPTOR and codes. Default is a no-op implementation
 * that returns false from both queries.
 */
package com.global.seller.center.foundation.alilogin;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ILoginSdk extends IInterface {
  void autologin(ILoginSdkCallback callback) throws RemoteException;

  void init() throws RemoteException;

  boolean isLoginIng() throws RemoteException;

  boolean isSessionValid() throws RemoteException;

  void login(ILoginSdkCallback callback) throws RemoteException;

  void logout() throws RemoteException;

  void resetLoginStatus() throws RemoteException;

  abstract class Stub extends Binder implements ILoginSdk {

    /**
     * Written as the interface token by Proxy and checked by enforceInterface in Stub. A mismatch
     * makes the call fail.
     */
    private static final String DESCRIPTOR = "com.global.seller.center.foundation.alilogin.ILoginSdk";

    /**
     * Codes follow this numbering, not the method declaration order. Caller and service must agree
     * on them, so renumbering breaks communication between mismatched builds.
     */
    public static final int TRANSACTION_init = (IBinder.FIRST_CALL_TRANSACTION + 0);
    public static final int TRANSACTION_isLoginIng = (IBinder.FIRST_CALL_TRANSACTION + 1);
    public static final int TRANSACTION_isSessionValid = (IBinder.FIRST_CALL_TRANSACTION + 2);
    public static final int TRANSACTION_resetLoginStatus = (IBinder.FIRST_CALL_TRANSACTION + 3);
    public static final int TRANSACTION_login = (IBinder.FIRST_CALL_TRANSACTION + 4);
    public static final int TRANSACTION_autologin = (IBinder.FIRST_CALL_TRANSACTION + 5);
    public static final int TRANSACTION_logout = (IBinder.FIRST_CALL_TRANSACTION + 6);

    public Stub() {
      // Registering the descriptor lets queryLocalInterface return this object to callers in the
      // same process.
      this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * Cast an IBinder object into an com.global.seller.center.foundation.alilogin.ILoginSdk interface,
     * generating a proxy if needed.
     */
    public static ILoginSdk asInterface(IBinder obj) {
      // A null binder gives a null interface rather than a proxy.
      if (obj == null) {
        return null;
      }
      // In the same process the real object is returned, so calls skip parceling.
      IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin != null) && (iin instanceof ILoginSdk))) {
        return ((ILoginSdk) iin);
      }
      // Otherwise calls go through a Proxy that marshals over the binder.
      return new ILoginSdk.Stub.Proxy(obj);
    }

    public static ILoginSdk getDefaultImpl() {
      return Proxy.defaultImpl;
    }

    /**
     * May be set only once. A second call with a value already set throws, while a null impl
     * returns false and sets nothing.
     */
    public static boolean setDefaultImpl(ILoginSdk impl) {
      if (Proxy.defaultImpl != null) {
        throw new IllegalStateException("setDefaultImpl() called twice");
      }
      if (impl != null) {
        Proxy.defaultImpl = impl;
        return true;
      }
      return false;
    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
        throws RemoteException {
      String descriptor = DESCRIPTOR;
      switch (code) {
        // Answers the framework's descriptor query with this interface's name.
        case INTERFACE_TRANSACTION: {
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_init: {
          // Each case first rejects data whose interface token does not match DESCRIPTOR.
          data.enforceInterface(descriptor);
          this.init();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_isLoginIng: {
          data.enforceInterface(descriptor);
          boolean _result = this.isLoginIng();
          reply.writeNoException();
          // Booleans travel as ints: 1 for true, 0 for false.
          reply.writeInt(((_result) ? (1) : (0)));
          return true;
        }
        case TRANSACTION_isSessionValid: {
          data.enforceInterface(descriptor);
          boolean _result = this.isSessionValid();
          reply.writeNoException();
          reply.writeInt(((_result) ? (1) : (0)));
          return true;
        }
        case TRANSACTION_resetLoginStatus: {
          data.enforceInterface(descriptor);
          this.resetLoginStatus();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_login: {
          data.enforceInterface(descriptor);
          ILoginSdkCallback _arg0;
          // The callback arrives as a binder and is wrapped for calling back into the client. It
          // is null if the client sent none.
          _arg0 = ILoginSdkCallback.Stub.asInterface(data
              .readStrongBinder());
          this.login(_arg0);
          // The reply only confirms the call was made. The login result comes later through the
          // callback's onLogin.
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_autologin: {
          data.enforceInterface(descriptor);
          ILoginSdkCallback _arg0;
          _arg0 = ILoginSdkCallback.Stub.asInterface(data
              .readStrongBinder());
          this.autologin(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_logout: {
          data.enforceInterface(descriptor);
          this.logout();
          reply.writeNoException();
          return true;
        }
        default: {
          // Unknown codes go to Binder's default handling.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }

    public static class Proxy implements ILoginSdk {

      /**
       * Static and shared by all proxies. It is used only when transact returns false.
       */
      public static ILoginSdk defaultImpl;

      /**
       * The remote binder that every call is sent through.
       */
      private IBinder remote;

      public Proxy(IBinder remote) {
        this.remote = remote;
      }

      @Override
      public IBinder asBinder() {
        return remote;
      }

      public String getInterfaceDescriptor() {
        return DESCRIPTOR;
      }

      @Override
      public void autologin(ILoginSdkCallback callback) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // A null callback is sent as a null binder.
          _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
          // Flags 0 make this a blocking call that waits for the reply.
          boolean _status = remote.transact(Stub.TRANSACTION_autologin, _data, _reply, 0);
          // A false status means the remote side did not handle the code. The call is then retried
          // on defaultImpl if one is set.
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().autologin(callback);
            return;
          }
          // Rethrows any exception the service wrote into the reply.
          _reply.readException();
        } finally {
          // Both parcels are recycled on every path, including early returns and exceptions.
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void init() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = remote.transact(Stub.TRANSACTION_init, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().init();
            return;
          }
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public boolean isLoginIng() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = remote.transact(Stub.TRANSACTION_isLoginIng, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().isLoginIng();
          }
          _reply.readException();
          // Any nonzero int reads as true.
          _result = (0 != _reply.readInt());
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public boolean isSessionValid() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = remote.transact(Stub.TRANSACTION_isSessionValid, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().isSessionValid();
          }
          _reply.readException();
          _result = (0 != _reply.readInt());
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public void login(ILoginSdkCallback callback) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
          boolean _status = remote.transact(Stub.TRANSACTION_login, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().login(callback);
            return;
          }
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void logout() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = remote.transact(Stub.TRANSACTION_logout, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().logout();
            return;
          }
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void resetLoginStatus() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = remote.transact(Stub.TRANSACTION_resetLoginStatus, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().resetLoginStatus();
            return;
          }
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }
    }
  }

  /**
   * Every action is a no-op and both queries return false. It can be installed through
   * setDefaultImpl as the fallback.
   */
  class Default implements ILoginSdk {

    @Override
    public IBinder asBinder() {
      return null;
    }

    @Override
    public void autologin(ILoginSdkCallback callback) throws RemoteException {
    }

    @Override
    public void init() throws RemoteException {
    }

    @Override
    public boolean isLoginIng() throws RemoteException {
      return false;
    }

    @Override
    public boolean isSessionValid() throws RemoteException {
      return false;
    }

    @Override
    public void login(ILoginSdkCallback callback) throws RemoteException {
    }

    @Override
    public void logout() throws RemoteException {
    }

    @Override
    public void resetLoginStatus() throws RemoteException {
    }
  }
}
