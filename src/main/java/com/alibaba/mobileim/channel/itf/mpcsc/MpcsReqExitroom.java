/*
 * Request to leave one group: the native packData encodes roomId into the body sent under CMD_ID,
 * and unpackData returns 0 without reading its input.
 */
package com.alibaba.mobileim.channel.itf.mpcsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

/**退出群组请求<br/>
 * 发送该指令来退出群组
 * @hide 
 */
public class MpcsReqExitroom implements ItfPacker {
	public static final int CMD_ID  = 0xD000003;
		
	private String roomId_;		//群组ID
	public String getRoomId() {
		return roomId_;
	}
	
	@Override
	public native byte[] packData();

	public void setRoomId(String roomId_) {
		this.roomId_ = roomId_;
	}

	@Override
	public int unpackData(byte[] rawData) {
		return 0;
	}
	
}
