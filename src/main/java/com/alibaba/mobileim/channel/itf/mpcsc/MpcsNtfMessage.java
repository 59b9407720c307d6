/*
 * Wake-up notice that a new message exists in a group, holding room id, message type and sender
 * id. The native unpackData fills these from the received body, after which the getters read them;
 * packData returns null.
 */
package com.alibaba.mobileim.channel.itf.mpcsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

/**
 * 新消息提醒，该接口是用来唤醒客户端来获取消息
 * 
 * @hide
 */
public class MpcsNtfMessage implements ItfPacker{
	/**
	 * Same value as MpcscCmd.MPCS_NTF_MESSAGE; its low digits match the send-message request and
	 * response ids, 0xD000005 and 0xD010005.
	 */
	public static final int CMD_ID    = 0xD020005;	
	private String roomId_;
	private byte   msgType_;
	private String fromId_;
	
	/**
	 * 获得消息发送人id
	 */
	public String getFromId() {
		return fromId_;
	}
	/**
	 * 获得消息类型
	 */
	public byte getMsgType() {
		return msgType_;
	}
	/**
	 * 获得群组id
	 */
	public String getRoomId() {
		return roomId_;
	}
	/**
	 * @hide
	 */
	public byte[] packData() {
		// not implement
		return null;
	}
	
	public void setFromId(String fromId_) {
		this.fromId_ = fromId_;
	}
	
	public void setMsgType(byte type_) {
		this.msgType_ = type_;
	}
	
	public void setRoomId(String roomId_) {
		this.roomId_ = roomId_;
	}

	public native int unpackData(byte[] body);
}
