/*
 * Binder interface with a single call, getMainBinder, through which one process obtains an IBinder
 * from the process that hosts the pool. The serving side subclasses Stub and implements
 * getMainBinder, and Stub.onTransact unpacks incoming calls by transaction code. A client passes
 * the IBinder it received to asInterface. That returns the Stub itself in the same process and
 * otherwise a Proxy that marshals each call into Parcels. Both sides must agree on DESCRIPTOR and
 * the transaction code, because enforceInterface and the switch rely on them.
 */
package com.global.seller.center.foundation.session;

public interface IBinderPool extends android.os.IInterface{
    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends android.os.Binder implements IBinderPool {

        /**
         * Interface token written first into every request and checked by enforceInterface; if
         * only one side changes it, every call fails that check.
         */
        private static final java.lang.String DESCRIPTOR = "com.global.seller.center.foundation.session.IBinderPool";

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registering this object under DESCRIPTOR is what lets queryLocalInterface find it
            // for callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an {IBinderPool} interface, generating a proxy if needed.
         */
        public static IBinderPool asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // queryLocalInterface yields the Stub only when it lives in this process, so
            // same-process callers skip marshalling; a remote binder gives null and gets wrapped
            // in a Proxy.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IBinderPool))) {
                return ((IBinderPool) iin);
            }
            return new IBinderPool.Stub.Proxy(obj);
        }

        /**
         * Returns a local binder instance object
         */
        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        /**
         * [onTransact：运行在服务端(远程)的Binder线程中]：这个方法是在binder线程池中收到onTransact事件，
         * 就会调用到onTransact方法，且它的是运行在服务端中的Binder线程池中。
         **/
        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                // INTERFACE_TRANSACTION is Binder's standard descriptor query; answering with
                // DESCRIPTOR lets a caller check which interface this binder serves.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getMainBinder: {
                    data.enforceInterface(DESCRIPTOR);
                    android.os.IBinder _result = this.getMainBinder();
                    // writeNoException has to precede the binder, because the Proxy reads in the
                    // same order: first readException, then readStrongBinder.
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }

            }
            // Codes not handled above fall through to Binder's own handling.
            return super.onTransact(code, data, reply, flags);
        }

        public static class Proxy implements IBinderPool {
            private android.os.IBinder remote;

            public Proxy(android.os.IBinder remote) {
                this.remote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return remote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public android.os.IBinder getMainBinder() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                android.os.IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // With flags 0 the call is synchronous, and the thread blocks until the remote
                    // getMainBinder returns. transact gives false when the remote side did not
                    // handle the code; only then, and only if a default implementation is set, is
                    // the call answered locally.
                    boolean _status = remote.transact(Stub.TRANSACTION_getMainBinder, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getMainBinder();
                    }
                    // readException rethrows any exception the remote side wrote; otherwise the
                    // strong binder follows in the reply.
                    _reply.readException();
                    _result = _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Static fallback shared by every proxy in the process, set through
             * Stub.setDefaultImpl.
             */
            public static IBinderPool sDefaultImpl;
        }

        /**
         * First user code after FIRST_CALL_TRANSACTION; the proxy and the stub must use this same
         * number for getMainBinder.
         */
        public static final int TRANSACTION_getMainBinder = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

        // Only the first non-null implementation is kept.
        public static boolean setDefaultImpl(IBinderPool impl) {
            // Returns true only when this call installed impl, so a caller can tell whether an
            // earlier fallback was already in place.
            if (Stub.Proxy.sDefaultImpl == null && impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static IBinderPool getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }
    }

    public android.os.IBinder getMainBinder() throws android.os.RemoteException;

    /**
     * Fallback that returns null from both methods.
     */
    class Default implements IBinderPool {
        @Override
        public android.os.IBinder getMainBinder() throws android.os.RemoteException {
            return null;
        }

        @Override
        public android.os.IBinder asBinder() {
            return null;
        }
    }
}
