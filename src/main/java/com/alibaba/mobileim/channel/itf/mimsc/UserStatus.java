/*
 * Holds one user's id together with two byte-sized status codes, a basic one and a predefined one,
 * through plain getters and setters; the class is marked deprecated.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

@Deprecated
public class UserStatus {
	private String userId_;
	private byte   basicStatus_;
	private byte   predefStatus_;
	
	public byte getBasicStatus() {
		return basicStatus_;
	}
	public byte getPredefStatus() {
		return predefStatus_;
	}
	public String getUserId() {
		return userId_;
	}
	public void setBasicStatus(byte basicStatus_) {
		this.basicStatus_ = basicStatus_;
	}
	public void setPredefStatus(byte predefStatus_) {
		this.predefStatus_ = predefStatus_;
	}
	public void setUserId(String userId_) {
		this.userId_ = userId_;
	}
}
