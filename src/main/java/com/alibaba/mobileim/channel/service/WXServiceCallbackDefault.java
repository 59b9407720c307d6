/*
 * Turns a remote response into one ResultNotifier call for a single request. A success whose
 * command id matches the expected one is unpacked into a fresh instance of the given packer class
 * and delivered, and anything else is reported as an error code. Both ResponseFail and
 * ResponseSuccess go through notify, with a failure arriving as null data.
 */
package com.alibaba.mobileim.channel.service;

import com.alibaba.mobileim.channel.event.ResultNotifier;
import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.mobileim.channel.util.LogUtil;

/**
 * 服务端回调的默认实现
 */
public class WXServiceCallbackDefault extends IIChannelCallback.Stub {
	private static final String TAG = WXServiceCallbackDefault.class.getSimpleName();
	
	private final ResultNotifier mNotify;
	private final int mCmd;//这次请求的cmd标识，callback会检测回调的包是否是自己请求的
    private final Class mCls;
	
	public WXServiceCallbackDefault(ResultNotifier notify,int cmd, Class cls){
		mNotify = notify;
		mCmd = cmd;
		mCls = cls;
	}
	@Override
	public void ResponseFail(int packetCmdId, int errorReason, byte[] errorData) {
		LogUtil.info(TAG + ".api",packetCmdId+" ResponseFail, errcode:"+errorReason);
		notify(packetCmdId,null,false);
	}
	@Override
	public void ResponseSuccess(int packetCmdId, byte[] data) {
		notify(packetCmdId,data,true);
	}

	
	/**
	 * A matching id with success calls onResult with the packer, which is null when data or class
	 * is null. A matching id with failure, an unpack result other than 0 or an instantiation error
	 * reports code 0. A different id reports code 3, so expecting cmd 5 and receiving 7 gives 3
	 * whatever the data.
	 */
	private void notify(int packetCmdId,byte[] data,boolean isSuccess){
        ItfPacker paker = null;
        LogUtil.info(TAG + ".api","cmdid:" + packetCmdId + " state: " + isSuccess);
		if (packetCmdId == mCmd) { //如果请求返回的的cmdid与当前请求的cmdid一致的话
            if(data!=null && mCls != null){
        		try {
        			// mCls needs an accessible no-argument constructor and must implement
        			// ItfPacker; the two caught exceptions turn into a failed response.
        			paker = ((ItfPacker)mCls.newInstance());
        			if(paker==null || paker.unpackData(data)!=0){
        				isSuccess =false;
        				paker =null;
        			}
				} catch (IllegalAccessException e) {
					isSuccess = false;
					LogUtil.error(TAG + ".api", "IllegalAccessException", e);
					e.printStackTrace();
				} catch (InstantiationException e) {
					isSuccess = false;
					LogUtil.error(TAG + ".api", "InstantiationException", e);
					e.printStackTrace();
				}
        	}
            if(isSuccess){
            	if (mNotify !=null)mNotify.onResult(new Object[]{paker});
            } else {
            	if (mNotify !=null)mNotify.onResult(0,"");
            }
        } else {
        	if (mNotify !=null)mNotify.onResult(3,"");
        }
	}
}
