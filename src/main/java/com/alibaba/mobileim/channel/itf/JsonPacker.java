package com.alibaba.mobileim.channel.itf;

/**
 * Implementers encode themselves to a string and decode from one. unpackData returns an int
 * status.
 */
public interface JsonPacker {
	
	
	public static final int TokenExpireError = 410;
	/**
	 * 将数据编码为字符串
	 * @return 编码后的字符串
	 */
	public String packData();	

	/**
	 * 从字符串解包数据
	 * @param obj 要解包的字符串
	 */
	public int unpackData(String obj);
}
