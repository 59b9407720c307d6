/*
 * Wraps a remote channel callback so that a successful response is first pushed to the listener of
 * the channel bound to the stored app id, then reported to the wrapped callback, while failures
 * pass straight through. The push object keeps the context given here and any image packer set
 * later, so setImageMsgPacker should run before responses arrive.
 */
package com.alibaba.mobileim.channel.service;

import android.os.RemoteException;

public class WXIMAsycCallbackWrapper extends IIChannelCallback.Stub {
	  private IIChannelCallback callback ;
	  private InetPush push = new InetPush();
	  private int mAppId;
	  private int mCollectionType;
	  private InetIO mIo;
	public WXIMAsycCallbackWrapper(IIChannelCallback callback ,WXContextDefault wxcd,InetIO  io, int appId, int colType){
		this.callback  = callback;
		this.push.setWXConetxt(wxcd);
		mAppId = appId;
		mCollectionType = colType;
		this.mIo = io;
	}

		@Override
		public void ResponseFail(int packetCmdId, int errorReason, byte[] errorData) throws RemoteException {
			if(callback != null)callback.ResponseFail(packetCmdId, errorReason, errorData);
		}

		@Override
		public void ResponseSuccess(int packetCmdId, byte[] data) throws RemoteException {
			// If no channel is bound for this app id, the push step is skipped but the wrapped
			// callback still hears of success.
			InetIO.WxBinder getBindChannel = mIo.getBindChannel(mAppId);
			if(getBindChannel != null){
				long timestamp = System.currentTimeMillis();
				push.doAction(getBindChannel.getChannelListener(),mAppId, mCollectionType, packetCmdId, data, timestamp,true);
			}
			// The wrapped callback gets the command id with null data; the payload goes only to
			// the bound channel's listener.
			if(callback != null)callback.ResponseSuccess(packetCmdId, null);
		}
		
		public void setImageMsgPacker(IImageMsgPacker imp){
			  push.setImagePacker(imp);
		}
		

		
	}
