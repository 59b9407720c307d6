/*
 * Deprecated pair of a group id and that group's latest message counter, with plain accessors and
 * no logic.
 */
package com.alibaba.mobileim.channel.itf.mpcsc;

@Deprecated
public class MpcsOffmsgTimes {
	private long   msgTimes_;
	private String roomId_;
	
	public long getMsgTimes() {
		return msgTimes_;
	}

	public String getRoomId() {
		return roomId_;
	}

	public void setMsgTimes(long msgTimes_) {
		this.msgTimes_ = msgTimes_;
	}

	public void setRoomId(String roomId_) {
		this.roomId_ = roomId_;
	}
}
