/*
 * Holds one group's state as returned in replies: the member list with its history counter, the
 * name, the password, and the message list with its latest message id. All members are plain
 * accessors without checks, and the lists are raw ArrayLists passed by reference.
 */
package com.alibaba.mobileim.channel.itf.mpcsc;

import java.util.ArrayList;

public class RoomInfo {
	private long        memberTimes_;    //群成员历史列表最新值
	private ArrayList   memberList_;	 //群所有成员列表
	private String      password_;
	private String      roomName_;
	
	/**
	 * Starts at 0, so a new RoomInfo reports no message id until setMsgTimes runs.
	 */
	private long        msgTimes_   = 0; //会话消息历史最新id
	private ArrayList   messages_;		 //会话消息
	
	//已经废弃的字段
	private long        lastMsgTimes_;
	
	@Deprecated
	public long getLastMsgTimes() {
		return lastMsgTimes_;
	}
	
	public ArrayList getMemberList() {
		return memberList_;
	}
	
	public long getMemberTimes() {
		return memberTimes_;
	}
	
	public ArrayList getMessages() {
		return messages_;
	}
	
	public long getMsgTimes() {
		return this.msgTimes_;
	}
	
	public String getPassword() {
		return password_;
	}
	
	public String getRoomName() {
		return roomName_;
	}
	
	@Deprecated
	public void setLastMsgTimes(long lastMsgTimes) {
		this.lastMsgTimes_ = lastMsgTimes;
	}
	
	public void setMemberList(ArrayList list) {
		this.memberList_ = list;
	}
	
	public void setMemberTimes(long times) {
		this.memberTimes_ = times;	
	}
	
	public void setMessages(ArrayList messages) {
		this.messages_ = messages;
	}
	
	public void setMsgTimes(long times) {
		this.msgTimes_ = times;
	}
	
	public void setPassword(String password) {
		this.password_ = password;
	}
	
	public void setRoomName(String name) {
		this.roomName_ = name;
	}
}
