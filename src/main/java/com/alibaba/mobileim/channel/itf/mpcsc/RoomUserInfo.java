/*
 * Group member entry of user id and nickname that Android can pass in a Parcel. writeToParcel
 * writes userId and then nickName, and CREATOR reads them back in that same order, so both must
 * change together.
 */
package com.alibaba.mobileim.channel.itf.mpcsc;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 群内的联系人对象
 */
public class RoomUserInfo implements Parcelable{
	/**
	 * Both fields start as empty strings, but createFromParcel can replace them with null if null
	 * was written.
	 */
	String userId_ = "";
	String nickName_ = "";
	
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public RoomUserInfo createFromParcel(Parcel in) {
			RoomUserInfo info = new RoomUserInfo();
			info.userId_      = in.readString();
			info.nickName_    = in.readString();
            return info;
        }
         
        public RoomUserInfo[] newArray(int size) {
            return new RoomUserInfo[size];
        }
    };

    /**
     * Returns 0 because only strings are written, with no file descriptors.
     */
    public int describeContents() {
        return 0;
    }
    /**
	 * 返回群组成员别名
	 */
	public String getNickName() {
		return nickName_;
	}
	
	/**
	 * 返回群组成员userID
	 * 
	 */
	public String getUserId() {
		return userId_;
	}
	
	/**
	 * 设置昵称
	 */
	public void setNickName(String nickName) {
		this.nickName_ = nickName;
	}
	
	/**
	 * 设置群组成员userid
	 */
	public void setUserId(String userId) {
		this.userId_ = userId;
	}
	
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId_);
        dest.writeString(nickName_);
    }
}
