package com.alibaba.mobileim.channel.itf;

/**
 * A packet that cannot be read: its error code (3 too short, 5 a wrong field type) and name.
 */
public class PackException extends Exception {
	private final int errcode;

	public PackException(int errcode, String message) {
		super(message);
		this.errcode = errcode;
	}

	public int getErrcode() {
		return errcode;
	}
}
