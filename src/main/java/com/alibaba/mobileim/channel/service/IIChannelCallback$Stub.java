package com.alibaba.mobileim.channel.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class IIChannelCallback$Stub extends Binder implements
		IIChannelCallback {
	private static final String DESCRIPTOR = "com.alibaba.mobileim.channel.service.IIChannelCallback";

	public IIChannelCallback$Stub() {
		// Lets queryLocalInterface return this object in the same process, so asInterface returns
		// it without a proxy.
		this.attachInterface(this, DESCRIPTOR);
	}

	/**
	 * Cast an IBinder object into an IIChannelCallback interface, generating a proxy if
	 * needed.
	 */
	public static IIChannelCallback asInterface(IBinder obj) {
		// A null binder yields null rather than a proxy.
		if ((obj == null)) {
			return null;
		}
		IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
		if (iin != null && (iin instanceof IIChannelCallback)) {
			return ((IIChannelCallback) iin);
		}
		return new IIChannelCallback$Stub$Proxy(obj);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	/**
	 * Success uses FIRST_CALL_TRANSACTION + 0 and Fail uses + 1. The proxy sends these same
	 * constants, so changing one affects both sides.
	 */
	static final int TRANSACTION_ResponseFail = (IBinder.FIRST_CALL_TRANSACTION + 1);
	static final int TRANSACTION_ResponseSuccess = (IBinder.FIRST_CALL_TRANSACTION + 0);
	

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		switch (code) {
		// Answers the descriptor query with DESCRIPTOR.
		case INTERFACE_TRANSACTION: {
			reply.writeString(DESCRIPTOR);
			return true;
		}
		case TRANSACTION_ResponseSuccess: {
			// Throws SecurityException when the caller's interface token differs from DESCRIPTOR.
			data.enforceInterface(DESCRIPTOR);
			int flowId = data.readInt();
			byte[] result = data.createByteArray();
			this.ResponseSuccess(flowId, result);
			return true;
		}
		case TRANSACTION_ResponseFail: {
			data.enforceInterface(DESCRIPTOR);
			int flowId = data.readInt();
			int failCode = data.readInt();
			byte[] result = data.createByteArray();
			this.ResponseFail(flowId, failCode, result);
			return true;
		}
		}
		// Unknown codes fall through to Binder's default handling.
		return super.onTransact(code, data, reply, flags);
	}

}
