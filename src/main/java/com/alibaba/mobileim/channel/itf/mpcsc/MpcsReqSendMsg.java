/*
 * Request to broadcast a message to a group, optionally aimed at one target. The caller fills
 * type, room id, body bytes, message id and target id. The native packData then encodes them under
 * CMD_ID, and unpackData returns 0.
 */
package com.alibaba.mobileim.channel.itf.mpcsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

/**
 * 发送群组消息请求<br/>
 * 发送该命令向群组广播一条消息
 * 
 * @hide 
 */
public class MpcsReqSendMsg implements ItfPacker {
	public static final int CMD_ID = 0xD000005;	
	private byte   msgType_;  	//消息类型
	private String roomId_;   	//群组ID
	private byte[] message_;   	//消息内容
	//服务器签名后的消息id
	private long   msgId_;
	//消息接受方
	private String   targetId_="";

	public byte[] getMessage() {
		return message_;
	}
	
	/**
	 * 返回和消息相关联的ID
	 */
	public long getMsgId() {
		return msgId_;
	}
	
	public byte getMsgType() {
		return msgType_;
	}
	
	public String getRoomId() {
		return roomId_;
	}
	public String getTargetId() {
		return this.targetId_;
	}
	@Override
	public native byte[] packData();
	
	/**
	 * The array is stored by reference, so later changes by the caller alter what packData
	 * encodes.
	 */
	public void setMessage(byte[] msg) {
		this.message_ = msg;
	}
	
	public void setMsgId(long msgId_) {
		this.msgId_ = msgId_;
	}

	/**
	 * 设置消息类型 发送消息类型
	 */
	public void setMsgType(byte msgType) {
		this.msgType_ = msgType;
	}
	
	/**
	 * 设置群组ID 发送的目的群
	 */
	public void setRoomId(String roomId_) {
		this.roomId_ = roomId_;
	}
	/**
	 * 设置需要发送的对象
	 */
	public void setTargetId(String targetId_) {
		// targetId_ starts as "" rather than null, so packData sees a string even when no target
		// is set; passing null here replaces that default.
		this.targetId_ = targetId_;
	}

	@Override
	public int unpackData(byte[] rawData) {
		return 0;
	}
	
}
