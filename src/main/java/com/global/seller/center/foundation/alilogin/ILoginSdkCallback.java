/*
 * Defines a Binder callback through which another process receives one integer login status. Stub
 * unpacks incoming onLogin transactions and calls the local implementation, while Proxy packs the
 * status into a Parcel and sends it over a remote IBinder. asInterface picks between the two. A
 * static default implementation held in Proxy is the fallback when a transaction goes unhandled,
 * and Default is a no-op implementation.
 */
package com.global.seller.center.foundation.alilogin;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ILoginSdkCallback extends IInterface {
    void onLogin(int status) throws RemoteException;

    abstract class Stub extends Binder implements ILoginSdkCallback {
        /**
         * Proxy writes this string as the interface token and onTransact checks it with
         * enforceInterface, so both sides must use the same string or the call is rejected.
         */
        private static final String DESCRIPTOR = "com.global.seller.center.foundation.alilogin.ILoginSdkCallback";
        /**
         * Transaction code shared by Proxy.onLogin and onTransact; changing it on only one side
         * breaks dispatch.
         */
        public static final int TRANSACTION_onLogin = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.global.seller.center.foundation.alilogin.ILoginSdkCallback interface,
         * generating a proxy if needed.
         */
        public static ILoginSdkCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // A binder in this process returns the Stub itself, so calls go straight to it without
            // marshalling; a remote binder yields null here and is wrapped in a Proxy.
            IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            if (iin != null && (iin instanceof ILoginSdkCallback)) {
                return (ILoginSdkCallback) iin;
            }
            return new Proxy(binder);
        }

        /**
         * Returns the default implementation of ILoginSdkCallback if no custom implementation was
         * provided. Note that default implementations need to be registered with
         * {@link #setDefaultImpl} before the method is called.
         */
        public static ILoginSdkCallback getDefaultImpl() {
            return Proxy.defaultImpl;
        }

        /**
         * Sets the default implementation to the specified instance. This should only be set once
         * and only a compatible interface should be used.
         */
        public static boolean setDefaultImpl(ILoginSdkCallback impl) {
            // A second call throws even when its argument is null, while a first call with null
            // leaves the field unset and returns false.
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
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onLogin: {
                    // Checks the token written by Proxy before reading the int, which follows the
                    // write order in Proxy.onLogin.
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.onLogin(_arg0);
                    // Writes the reply header that Proxy consumes with readException.
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static class Proxy implements ILoginSdkCallback {
            /**
             * Static, so it is shared by every Proxy; it is set only through Stub.setDefaultImpl.
             */
            public static ILoginSdkCallback defaultImpl;
            private IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            public String getDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onLogin(int status) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(status);
                    // Flags 0 make this a synchronous call that waits for the reply. transact
                    // returns false when the remote side does not handle the code; the registered
                    // default implementation then runs instead, and the reply is not read.
                    boolean _status = remote.transact(Stub.TRANSACTION_onLogin, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onLogin(status);
                        return;
                    }
                    _reply.readException();
                } finally {
                    // Both parcels come from the pool and go back to it on every path, including
                    // the early return and thrown exceptions.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * No-op implementation whose asBinder returns null.
     */
    class Default implements ILoginSdkCallback {
        @Override
        public void onLogin(int status) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
