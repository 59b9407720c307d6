package com.alibaba.mobileim.channel.service;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder callback reporting the outcome of a request identified by flowId.
 */
public interface IIChannelCallback extends IInterface {
	public void ResponseFail(int flowId, int failCode, byte[] data)
			throws RemoteException;

	public void ResponseSuccess(int flowId, byte[] data)
			throws RemoteException;

}
