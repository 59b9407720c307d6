package com.alibaba.mobileim.channel.itf.tribe;

/**
 * Plain holder of one group's properties. It is filled by TribeListPacker, TribeInfoPacker and
 * TribeBulletinPacker, each of which sets only the fields its response carries.
 */
public class Tribe {
	private String bulletin; // 群公告
	/**
	 * Kept apart from infolastModified because TribeBulletinPacker sends this one with the tid,
	 * while TribeInfoPacker sends infolastModified. Each request therefore carries its own
	 * timestamp.
	 */
	private int bulletinLastModified; // 群公告时间戳
	private String icon; // 群头像
	private int infolastModified; // 群属性时间戳
	private String name; // 群名称
	/**
	 * Among the shown packers, only the list response sets this, as the int read from recvFlag.
	 */
	private int recvFlag; // 群消息接收设置
	private long tid;
	private String sign; // 群签名
	private String masterId; // 创建者

	public String getBulletin() {
		return bulletin;
	}

	public int getBulletinLastModified() {
		return bulletinLastModified;
	}

	public String getIcon() {
		return icon;
	}

	public int getInfolastModified() {
		return infolastModified;
	}
	
	public String getMasterId() {
		return masterId;
	}

	public String getName() {
		return name;
	}

	public int getRecvFlag() {
		return recvFlag;
	}

	public String getSign() {
		return sign;
	}

	public long getTid() {
		return tid;
	}

	public void setBulletin(String bulletin) {
		this.bulletin = bulletin;
	}

	public void setBulletinLastModified(int bulletinLastModified) {
		this.bulletinLastModified = bulletinLastModified;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setInfolastModified(int infolastModified) {
		this.infolastModified = infolastModified;
	}

	public void setMasterId(String masterId) {
		this.masterId = masterId;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	public void setRecvFlag(int recvFlag) {
		this.recvFlag = recvFlag;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setTid(long tid) {
		this.tid = tid;
	}
}
