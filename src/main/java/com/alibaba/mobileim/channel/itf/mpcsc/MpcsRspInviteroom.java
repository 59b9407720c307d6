/*
 * Server reply to an invitation, decoded by the native unpackData into a result code, message
 * text, room id, the current member id list and the member-history counter. The getters expose
 * these values, and packData returns null.
 */
package com.alibaba.mobileim.channel.itf.mpcsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

import java.util.ArrayList;

/**
 * 邀请成员回执<br/>
 * 如果邀请成功，可以获得群当前的群员列表
 * @hide 
 */
public class MpcsRspInviteroom implements ItfPacker{
	public static final int CMD_ID = 0xD010007;
	private byte   retcode_;
	private String retmsg_;
	private String roomId_;
	/**
	 * Raw list stored and returned by reference; it stays null until unpackData or setUserIds
	 * assigns it.
	 */
	private ArrayList userIds_;
	/**
	 * Member-history counter, the same kind of value as the memberTimes carried by RoomInfo and
	 * MpcsReqGetroominfo.
	 */
	private long    memberTimes_;
		
	public long getMemberTimes() {
		return memberTimes_;
	}
	
	public byte getRetcode() {
		return retcode_;
	}
	
	/**
	 * 获得回执的提示信息
	 */
	public String getRetmsg() {
		return retmsg_;
	}
	
	public String getRoomId() {
		return roomId_;
	}
	
	/**
	 * 获得人员列表
	 */
	public ArrayList getUserIds() {
		return userIds_;
	}
	
	@Override
	public byte[] packData() {
		// not implement
		return null;
	}

	
	public void setMemberTimes(long memberTimes_) {
		this.memberTimes_ = memberTimes_;
	}

	public void setRetcode(byte retcode_) {
		this.retcode_ = retcode_;
	}
	
	public void setRetmsg(String retmsg_) {
		this.retmsg_ = retmsg_;
	}
	
	public void setRoomId(String roomId_) {
		this.roomId_ = roomId_;
	}
	
	public void setUserIds(ArrayList userIds_) {
		this.userIds_ = userIds_;
	}
	
	@Override
	public native int unpackData(byte[] body);
	
}
