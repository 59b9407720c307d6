/*
 * Server reply to MpcsReqGetroominfo: the native unpackData fills the result code, the room id and
 * a RoomInfo with members and messages. info_ starts as an empty RoomInfo, so getInfo is non-null
 * unless setInfo(null) is called. packData returns null.
 */
package com.alibaba.mobileim.channel.itf.mpcsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

/**
 * 获得群信息回执
 * @hide 
 */
public class MpcsRspGetroominfo implements ItfPacker {
	public static final int CMD_ID = 0xD010004;
	private byte     retcode_; //操作返回码，用来表示操作结果
	private String   roomId_;  //返回的群组id
	private RoomInfo info_ = new RoomInfo();//群成员信息
	
	public RoomInfo getInfo() {
		return info_;
	}
	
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
	
	public void setInfo(RoomInfo info) {
		this.info_ = info;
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
