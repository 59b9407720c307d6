/*
 * Request to create a group, carrying a name and a contact list that the native packData encodes
 * into a body sent under CMD_ID; unpackData ignores its input and returns 0.
 */
package com.alibaba.mobileim.channel.itf.mpcsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

import java.util.ArrayList;

/**
 * 创建群组请求
 * 
 * <br/>发送该指令给到指令服务器来创建群组
 * 
 * @hide 
 */
public class MpcsReqCreateroom implements ItfPacker {
	public static final int CMD_ID = 0xD000001;
	private String   roomName_;
	/**
	 * Raw ArrayList, so no element type is checked here; the caller must supply whatever packData
	 * expects.
	 */
	private ArrayList contactList_; 
	
	public ArrayList getContactList() {
		return contactList_;
	}
	
	public String getRoomName() {
		return roomName_;
	}
	@Override
	public native byte[] packData();
	
	public void setContactList(ArrayList list) {
		this.contactList_ = list;
	}

	public void setRoomName(String roomName_) {
		this.roomName_ = roomName_;
	}

	@Override
	public int unpackData(byte[] rawData) {
		return 0;
	}
}
