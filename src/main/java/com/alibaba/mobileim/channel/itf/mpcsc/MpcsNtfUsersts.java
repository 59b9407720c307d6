/*
 * Notice that a member joined or left a group, which a client may ignore or answer by querying
 * fresh member data. The native unpackData fills room id, kind of change, inviter, acting user id,
 * nickname, remark and the member-history counter from the body. The getters then expose those
 * values, while packData returns null.
 */
package com.alibaba.mobileim.channel.itf.mpcsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

/**
 * 群组人员状态变更提醒，用户可以忽略该通知的处理。
 * 
 * 当该通知到达客户端后，客户端可以查询为获得最新的群员信息。
 * 
 * 在某些情况下该通知会提供群组人员信息，让客户能够快速的对会话列表的title进行修改。
 * @hide
 */
public class MpcsNtfUsersts implements ItfPacker{
	/**
	 * Same value as MpcscCmd.MPCS_NTF_USERSTS; unlike the other notifications, its low digits
	 * match none of the request ids.
	 */
	public static final int CMD_ID  = 0xD020101;
		
	private String  roomId_;
	private byte    type_;
	private String  inviter_;
	//任务执行者id(邀请者，离开者)
	private String  fromId_;
	private String  nickName_;
	private String  remark_;
	/**
	 * Latest member-history counter of the group, the same kind of value that RoomInfo and
	 * MpcsReqGetroominfo carry as memberTimes.
	 */
	private long    memberTimes_; 
	
	/**
	 * 获得任务发起者id
	 */
	public String getFromId() {
		return fromId_;
	}
	/**
	 * 获得邀请者Id
	 */
	public String getInviter() {
		return inviter_;
	}
	
	/**
	 * 获得群组成员变更历史
	 */
	public long getMemberTimes() {
		return memberTimes_;
	}
	
	/**
	 * 获得执行者昵称
	 */
	public String getNickName() {
		return nickName_;
	}
	
	/**
	 * 获取邀请邀请语
	 */
	public String getRemark() {
		return remark_;
	}
	/**
	 * 获得群组id
	 */
	public String getRoomId() {
		return roomId_;
	}
	/**
	 * 获得通知类型(邀请或者退出)
	 */
	public byte getType() {
		return type_;
	}
	/**
	 * @hide
	 */
	public byte[] packData() {
		// not implement
		return null;
	}
	
	/**
	 * 设置发起者id
	 * @param fromId userid
	 */
	public void setFromId(String fromId) {
		this.fromId_ = fromId;
	}
	public void setInviter(String inviter_) {
		this.inviter_ = inviter_;
	}
	
	/**
	 * The parameter name differs from the field, but the value stored is the member-history
	 * counter that getMemberTimes returns.
	 */
	public void setMemberTimes(long memList_) {
		this.memberTimes_ = memList_;
	}
	/**
	 * 设置发起人昵称
	 */
	public void setNickName(String nickname) {
		this.nickName_ = nickname;
	}
	
	public void setRemark(String remark) {
		this.remark_ = remark;
	}
	
	public void setRoomId(String roomId_) {
		this.roomId_ = roomId_;
	}
	/**
	 * 设置类型
	 */
	public void setType(byte type_) {
		this.type_ = type_;
	}
	
	public native int unpackData(byte[] body);
	
}
