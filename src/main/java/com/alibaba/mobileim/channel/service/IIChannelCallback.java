/*
 * Defines a Binder interface that reports the result of a request identified by flowId: success
 * with a byte payload, or failure with a code and a payload. Stub runs on the receiving side; it
 * unpacks each incoming transaction and calls the matching method. Proxy runs on the calling side;
 * it packs the arguments into a Parcel and sends them one-way, so the caller does not wait and no
 * reply is read. asInterface returns the local object in the same process and wraps a remote
 * binder in a Proxy otherwise.
 */
package com.alibaba.mobileim.channel.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IIChannelCallback extends IInterface {
	public void ResponseFail(int flowId, int failCode, byte[] data)
			throws RemoteException;

	public void ResponseSuccess(int flowId, byte[] data)
			throws RemoteException;

	public abstract class Stub extends Binder implements
			IIChannelCallback {
		/**
		 * This must equal the token Proxy writes; the proxy methods repeat it as a literal, not
		 * through this constant.
		 */
		private static final String DESCRIPTOR = "com.alibaba.mobileim.channel.service.IIChannelCallback";

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an IIChannelCallback interface, generating a proxy if
		 * needed.
		 */
		public static IIChannelCallback asInterface(IBinder obj) {
			// A null binder yields a null interface instead of a Proxy around null.
			if ((obj == null)) {
				return null;
			}
			// In the same process the object itself is returned, and calls skip parceling.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && (iin instanceof IIChannelCallback)) {
				return ((IIChannelCallback) iin);
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		/**
		 * Success uses the first call code and failure the next one. The codes must stay the same
		 * in both processes, or calls reach the wrong method.
		 */
		static final int TRANSACTION_ResponseFail = (IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_ResponseSuccess = (IBinder.FIRST_CALL_TRANSACTION + 0);
	

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
			// Answers Binder's standard descriptor query with this interface's name.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_ResponseSuccess: {
				// enforceInterface rejects a parcel whose token does not match DESCRIPTOR. The
				// reads then follow Proxy's write order: flowId, then the byte array.
				data.enforceInterface(DESCRIPTOR);
				int flowId = data.readInt();
				byte[] result = data.createByteArray();
				this.ResponseSuccess(flowId, result);
				return true;
			}
			case TRANSACTION_ResponseFail: {
				data.enforceInterface(DESCRIPTOR);
				int flowId = data.readInt();
				// Failure parcels carry one more int, failCode, between flowId and the bytes,
				// matching Proxy.ResponseFail.
				int failCode = data.readInt();
				byte[] result = data.createByteArray();
				this.ResponseFail(flowId, failCode, result);
				return true;
			}
			}
			// Unknown codes fall through to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		static class Proxy implements IIChannelCallback {

			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public void ResponseFail(int flowId, int failCode, byte[] data)
					throws RemoteException {
				// The parcel goes back to the pool in finally, even when transact throws.
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.alibaba.mobileim.channel.service.IIChannelCallback");
					_data.writeInt(flowId);
					_data.writeInt(failCode);
					_data.writeByteArray(data);
					// FLAG_ONEWAY makes transact return without waiting, so an exception inside
					// the receiving implementation is not reported back to this caller.
					mRemote.transact(Stub.TRANSACTION_ResponseFail,
							_data, null, IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

			@Override
			public void ResponseSuccess(int flowId, byte[] data)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.alibaba.mobileim.channel.service.IIChannelCallback");
					_data.writeInt(flowId);
					_data.writeByteArray(data);
					mRemote.transact(Stub.TRANSACTION_ResponseSuccess,
							_data, null, IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

			@Override
			public IBinder asBinder() {
				// Returns the remote binder this proxy wraps, not the proxy itself.
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return "com.alibaba.mobileim.channel.service.IIChannelCallback";
			}

		}
	}
}
