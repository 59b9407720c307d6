/*
 * Carries one group message as plain data: a type byte, the sender id, the server-signed message
 * id, the send time and the raw body bytes. Fields are set and read through accessors without
 * checks, and msgId stays 0 until setMsgId is called.
 */
package com.alibaba.mobileim.channel.itf.mpcsc;

public class MpcsMessage {
	private byte   type_;
	//发送者userId
	private String fromId_; 
	//服务器签名后的消息id
	private long   msgId_ = 0;
	private long   sendTime_; 
	/**
	 * The body array is stored and returned as the same reference, so a change made by one holder
	 * shows through to every other holder.
	 */
	private byte[] message_;
	
	/**
	 * 返回消息发送ID
	 */
	public String getFromId() {
		return fromId_;
	}
	/**
	 * 返回消息体
	 */
	public byte[] getMessage() {
		return message_;
	}
	/**
	 * 返回消息ID，该字段是由消息服务器签名后的消息id
	 */
	public long getMsgId() {
		return msgId_;
	}
	/**
	 * 返回消息发送时间
	 */
	public long getSendTime() {
		return sendTime_;
	}
	/**
	 * 返回消息类型
	 */
	public byte getType() {
		return type_;
	}
	/**
	 * 设置消息发送ID
	 */
	public void setFromId(String fromId_) {
		this.fromId_ = fromId_;
	}
	/**
	 * 设置消息体
	 */
	public void setMessage(byte[] message_) {
		this.message_ = message_;
	}
	/**
	 * 设置消息ID
	 */
	public void setMsgId(long msgId_) {
		this.msgId_ = msgId_;
	}
	/**
	 * 设置消息发送时间
	 */
	public void setSendTime(long sendTime_) {
		this.sendTime_ = sendTime_;
	}
	/**
	 * 设置消息类型
	 */
	public void setType(byte type_) {
		this.type_ = type_;
	}
	
}
