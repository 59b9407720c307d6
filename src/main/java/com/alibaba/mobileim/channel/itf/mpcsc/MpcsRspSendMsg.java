/*
 * Server reply to MpcsReqSendMsg: the native unpackData fills the result code, send time, room id
 * and message counter, which are read back through the getters; packData returns null.
 */
package com.alibaba.mobileim.channel.itf.mpcsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

/**
 * 发送群消息回执
 * @hide 
 */
public class MpcsRspSendMsg implements ItfPacker {
	public static final int CMD_ID = 0xD010005;
	private byte   retcode_;
	private long   sendTime_;
	private String roomId_;
	/**
	 * Starts at 0 and keeps that value unless unpacking or setMsgTimes assigns another one.
	 */
	private long   msgTimes_ = 0;

	public long getMsgTimes() {
		return msgTimes_;
	}

	public byte getRetcode() {
		return retcode_;
	}

	public String getRoomId() {
		return roomId_;
	}

	public long getSendTime() {
		return sendTime_;
	}

	@Override
	public byte[] packData() {
		// not implement
		return null;
	}

	public void setMsgTimes(long msgTimes_) {
		this.msgTimes_ = msgTimes_;
	}

	public void setRetcode(byte retcode_) {
		this.retcode_ = retcode_;
	}

	public void setRoomId(String roomId) {
		this.roomId_ = roomId;
	}

	public void setSendTime(long sendTime_) {
		this.sendTime_ = sendTime_;
	}

	@Override
	public native int unpackData(byte[] body);
	
}
