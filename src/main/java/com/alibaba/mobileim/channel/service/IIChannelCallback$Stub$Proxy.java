package com.alibaba.mobileim.channel.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Caller-side proxy. Both calls are one-way, so no reply parcel is used and the caller does not
 * wait for the result.
 */
class IIChannelCallback$Stub$Proxy implements IIChannelCallback {

	private IBinder mRemote;

	IIChannelCallback$Stub$Proxy(IBinder remote) {
		mRemote = remote;
	}

	@Override
	public void ResponseFail(int flowId, int failCode, byte[] data)
			throws RemoteException {
		Parcel _data = Parcel.obtain();
		try {
			// The token must equal Stub.DESCRIPTOR, or enforceInterface on the receiving side
			// rejects the call.
			_data.writeInterfaceToken("com.alibaba.mobileim.channel.service.IIChannelCallback");
			// Write order must match the read order in Stub.onTransact: flowId, failCode, then
			// data.
			_data.writeInt(flowId);
			_data.writeInt(failCode);
			_data.writeByteArray(data);
			mRemote.transact(IIChannelCallback$Stub.TRANSACTION_ResponseFail,
					_data, null, IBinder.FLAG_ONEWAY);
		} finally {
			// Recycled in finally, so the parcel goes back to the pool even if transact throws.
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
			mRemote.transact(IIChannelCallback$Stub.TRANSACTION_ResponseSuccess,
					_data, null, IBinder.FLAG_ONEWAY);
		} finally {
			_data.recycle();
		}
	}

	@Override
	public IBinder asBinder() {
		return mRemote;
	}

	public String getInterfaceDescriptor() {
		return "com.alibaba.mobileim.channel.service.IIChannelCallback";
	}

}
