/*
 * Notification telling other members that a group was created, sent under the same id as
 * MpcscCmd.MPCS_NTF_CREATEROOM. The native unpackData fills room id, creator and room info from a
 * received body, and the getters then read them; packData here returns null.
 */
package com.alibaba.mobileim.channel.itf.mpcsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

/**
 * 通知其他人有人创建了群组
 * @hide 
 */
public class MpcsNtfCreateroom implements ItfPacker{
	public static final int CMD_ID = 0xD020001;
	private String          roomId_;
	private String          creater_;
	/**
	 * Starts as an empty RoomInfo so getInfo does not return null before unpacking, unless setInfo
	 * is later given null.
	 */
	private RoomInfo        info_ = new RoomInfo();
	
	/**
	 * 获得创建群组的人员id
	 */
	public String getCreater() {
		return creater_;
	}
	/**
	 * 获得新创建的群组信息
	 */
	public RoomInfo getInfo() {
		return info_;
	}
	/**
	 * 获得刚创建的群组id
	 */
	public String getRoomId() {
		return roomId_;
	}
	/**
	 * not implement
	 */
	public byte[] packData() {
		return null;
	}
	
	public void setCreater(String creater_) {
		this.creater_ = creater_;
	}
	
	public void setInfo(RoomInfo info_) {
		this.info_ = info_;
	}
	/**
	 * 设置新的群组id
	 */
	public void setRoomId(String roomId_) {
		this.roomId_ = roomId_;
	}
	
	@Override
	public native int unpackData(byte[] body);
	
	
}
