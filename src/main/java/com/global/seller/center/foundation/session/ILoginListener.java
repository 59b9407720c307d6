/*
 * One-way Binder callback through which one process pushes login data, as a byte array, to
 * another. The receiving side subclasses Stub and implements onUpdateLoginData. A sender turns the
 * IBinder it holds into this interface with asInterface and calls the result: in the same process
 * that is the Stub itself, elsewhere a Proxy that writes the token and the bytes into a Parcel.
 * Because the call goes out with FLAG_ONEWAY, the sender never waits and receives no reply or
 * remote exception.
 */
package com.global.seller.center.foundation.session;

public interface ILoginListener extends android.os.IInterface {
    public static abstract class Stub extends android.os.Binder implements com.global.seller.center.foundation.session.ILoginListener {
        /**
         * Token that enforceInterface checks on each call; the sender and the receiver must use
         * the same string.
         */
        private static final java.lang.String DESCRIPTOR = "com.global.seller.center.foundation.session.ILoginListener";

        public Stub() {
            // Attaching under DESCRIPTOR is what lets asInterface return this object directly to
            // callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.global.seller.center.foundation.session.ILoginListener interface,
         * generating a proxy if needed.
         */
        public static com.global.seller.center.foundation.session.ILoginListener asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.global.seller.center.foundation.session.ILoginListener))) {
                return ((com.global.seller.center.foundation.session.ILoginListener) iin);
            }
            return new com.global.seller.center.foundation.session.ILoginListener.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        /**
         * 这个方法是在binder线程池中收到onTransact事件，就会调用到onTransact方法，且它的是运行在服务端中的Binder线程池中。
         **/
        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                // No reply is written, since the Proxy sends this code one way with a null reply
                // Parcel. createByteArray gives null when the sender wrote a null array, so
                // onUpdateLoginData must accept null.
                case TRANSACTION_onUpdateLoginData: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] _arg0;
                    _arg0 = data.createByteArray();
                    this.onUpdateLoginData(_arg0);
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        public static class Proxy implements com.global.seller.center.foundation.session.ILoginListener {
            private android.os.IBinder mRemote;

            public Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onUpdateLoginData(byte[] loginData) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(loginData);
                    // FLAG_ONEWAY makes transact return once the data is queued. onUpdateLoginData
                    // then runs later on a binder thread of the receiver, and the caller learns
                    // nothing of its outcome.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onUpdateLoginData, _data, null, android.os.IBinder.FLAG_ONEWAY);
                    // The fallback is used only when transact reports failure and one is set. The
                    // return still runs the finally block, so the Parcel is recycled.
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onUpdateLoginData(loginData);
                        return;
                    }
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Static fallback shared by every proxy in the process, set through
             * Stub.setDefaultImpl.
             */
            public static com.global.seller.center.foundation.session.ILoginListener sDefaultImpl;
        }

        /**
         * The only transaction code here, matched by the switch in onTransact.
         */
        public static final int TRANSACTION_onUpdateLoginData = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

        // Only the first non-null implementation is kept.
        public static boolean setDefaultImpl(com.global.seller.center.foundation.session.ILoginListener impl) {
            // Returns false when impl is null or a fallback is already installed, leaving the
            // existing one in place.
            if (Stub.Proxy.sDefaultImpl == null && impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static com.global.seller.center.foundation.session.ILoginListener getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }
    }

    public void onUpdateLoginData(byte[] loginData) throws android.os.RemoteException;

    /**
     * Fallback whose callback ignores the data and whose asBinder returns null.
     */
    class Default implements ILoginListener {
        @Override
        public void onUpdateLoginData(byte[] loginData) throws android.os.RemoteException {
        }

        @Override
        public android.os.IBinder asBinder() {
            return null;
        }
    }
}
