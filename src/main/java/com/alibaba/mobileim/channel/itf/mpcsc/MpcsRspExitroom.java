/*
 * Server reply to a leave-group request: the native unpackData fills the result code and room id
 * from the body, the getters expose them, and packData returns null.
 */
package com.alibaba.mobileim.channel.itf.mpcsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

/**
 * 退出群组回执
 * @hide 
 */
public class MpcsRspExitroom implements ItfPacker {
	public static final int CMD_ID = 0xD010003;
	private byte     retcode_; //操作返回码，用来表示操作结果
	private String   roomId_;  //返回的群组id

	
	public byte getRetcode() {
		return retcode_;
	}
	
	public String getRoomId() {
		return roomId_;
	}
	
	@Override
	public byte[] packData() {
		// not implement
		return null;
	}
	public void setRetcode(byte retcode_) {
		this.retcode_ = retcode_;
	}
	
	public void setRoomId(String roomId) {
		this.roomId_ = roomId;
	}
	
	@Override
	public native int unpackData(byte[] body);
}
