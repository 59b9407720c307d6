/*
 * Server reply to a create-group request, decoded by the native unpackData into a result code,
 * result text, new room id and room info. packData returns null, and the low digits of CMD_ID
 * match those of MpcsReqCreateroom.
 */
package com.alibaba.mobileim.channel.itf.mpcsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

/**
 * 创建群组回执
 * @hide 
 */
public class MpcsRspCreateroom implements ItfPacker {
	public static final int CMD_ID = 0xD010001;
	private byte     retcode_; //操作返回码，用来表示操作结果
	private String   retmsg_;  //操作结果信息
	private String   roomId_;  //新创建群组的id
	/**
	 * Preset to an empty RoomInfo so getInfo returns a usable object before unpacking, unless
	 * setInfo is given null.
	 */
	private RoomInfo info_ = new RoomInfo();  //群组信息
	
	public RoomInfo getInfo() {
		return info_;
	}
	
	public byte getRetcode() {
		return retcode_;
	}
	
	public String getRetmsg() {
		return retmsg_;
	}
	
	public String getRoomId() {
		return roomId_;
	}
	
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
	
	public void setRetmsg(String retmsg_) {
		this.retmsg_ = retmsg_;
	}
	
	public void setRoomId(String roomId) {
		this.roomId_ = roomId;
	}
	
	@Override
	public native int unpackData(byte[] body);
	
}
