/*
 * Receive-only message body: unpackData keeps the raw input as sipMsg, while packData always
 * throws.
 */
package com.alibaba.mobileim.channel.itf.voip;

import com.alibaba.mobileim.channel.itf.JsonPacker;

public class VoipMessageBody implements JsonPacker {
	
	private long expireTime;
	private String sipMsg;
	
	public long getExpireTime() {
		return expireTime;
	}
	public String getSipMsg() {
		return sipMsg;
	}
	@Override
	public String packData() {
		throw new RuntimeException();
	}
	public void setExpireTime(long expireTime) {
		this.expireTime = expireTime;
	}
	public void setSipMsg(String sipMsg) {
		this.sipMsg = sipMsg;
	}
	@Override
	public int unpackData(String baseData) {
		// expireTime is set to the fixed 100 whatever the input holds; the input itself is stored
		// unparsed, null included.
		this.expireTime = 100;
		this.sipMsg = baseData;
		return 0;
	}
	
	

}
