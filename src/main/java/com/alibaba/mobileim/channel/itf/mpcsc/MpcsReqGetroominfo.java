/*
 * Request for a group's members and unread messages. The caller sets roomId plus the latest
 * member-history and message counters it already holds. The native packData encodes them under
 * CMD_ID, and unpackData returns 0.
 */
package com.alibaba.mobileim.channel.itf.mpcsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

/**
 * 获得群组信息
 * 
 * 获得群组的成员列表和未读消息
 * @hide 
 */
public class MpcsReqGetroominfo implements ItfPacker {
	public static final int CMD_ID  = 0xD000004;
	private long   memberTimes_; //群成员历史列表最新值
	private long   msgTimes_;    //群未读消息最新id
	private String roomId_;		//群组ID

	public long getMemberTimes() {
		return memberTimes_;
	}
	
	public long getMsgTimes() {
		return msgTimes_;
	}
	
	public String getRoomId() {
		return roomId_;
	}
	@Override
	public native byte[] packData();

	public void setMemberTimes(long times) {
		this.memberTimes_ = times;
	}
	
	public void setMsgTimes(long times) {
		this.msgTimes_ = times;
	}
	
	public void setRoomId(String roomId_) {
		this.roomId_ = roomId_;
	}

	@Override
	public int unpackData(byte[] rawData) {
		return 0;
	}
	
}
