/*
 * Invitation of users into an existing group, holding the room id, a message to the invitees and a
 * raw list of user ids. The native packData encodes these under CMD_ID, while unpackData ignores
 * its input and returns 0.
 */
package com.alibaba.mobileim.channel.itf.mpcsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

import java.util.ArrayList;

/**
 * 邀请群组人员<br/>
 * 发起邀请群组人的群组
 * @hide 
 */
public class MpcsReqInviteroom implements ItfPacker {
	public static final int CMD_ID = 0xD000007;
	private String   roomId_; //群组ID
	private String   remark_; //邀请留言
	private ArrayList userIds_;//需要邀请的人员列表
	
	public String getRemark() {
		return remark_;
	}
	
	public String getRoomId() {
		return roomId_;
	}
	
	public ArrayList getUserIds() {
		return userIds_;
	}
	
	public native byte[] packData();

	public void setRemark(String remark) {
		this.remark_ = remark;
	}

	public void setRoomId(String roomId_) {
		this.roomId_ = roomId_;
	}

	public void setUserIds(ArrayList userId_) {
		this.userIds_ = userId_;
	}

	@Override
	public int unpackData(byte[] rawData) {
		return 0;
	}
}
