/*
 * Keeps the earlier account layout in a separate, deprecated package. It has the same public
 * fields, parcel order and toString as the current Account, but no getUserId. Both classes write
 * the same fields in the same order. So bytes from one class's writeToParcel line up with what the
 * other class's Parcel constructor reads.
 */
package com.global.seller.center.foundation.session.domain.old;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

@Deprecated
public class Account implements Serializable, Parcelable {

    public static final int MASTER = 1;
    public String userName;
    public String userId;
    public String aliId;
    @Deprecated
    public String sellerId;
    public String shopName;
    public String avatarUrl;
    public String phone;
    public boolean needBinddingPhone;
    public int isMaster;
    public String sid;
    public long sidExpireTime;
    public String refreshToken;
    public long refreshTokenExpireTime;
    public int errorCount;
    public String showNick;
    public String masterId;
    public List<String> module;
    public String shorCode;
    public String realSellerId;
    public long shopId;

    public Account() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The fields go out in a fixed order that the Parcel constructor below mirrors; aliId,
        // showNick and masterId are skipped, so they come back null.
        dest.writeString(userName);
        dest.writeString(userId);
        dest.writeString(sellerId);
        dest.writeString(shopName);
        dest.writeString(avatarUrl);
        dest.writeString(phone);
        // Written as byte 1 or 0; reading treats any non-zero byte as true.
        dest.writeByte(needBinddingPhone ? (byte) 1 : (byte) 0);
        dest.writeInt(isMaster);
        dest.writeString(sid);
        dest.writeLong(sidExpireTime);
        dest.writeString(refreshToken);
        dest.writeLong(refreshTokenExpireTime);
        dest.writeInt(errorCount);
        // A null module list is written as a marker and read back as null.
        dest.writeStringList(module);
        dest.writeString(shorCode);
        dest.writeString(realSellerId);
        dest.writeLong(shopId);
    }

    /**
     * Reads each field in the order writeToParcel wrote it; a reordered or added field in only one
     * of the two shifts every field after it.
     */
    public Account(Parcel in) {
        userName = in.readString();
        userId = in.readString();
        sellerId = in.readString();
        shopName = in.readString();
        avatarUrl = in.readString();
        phone = in.readString();
        needBinddingPhone = in.readByte() != 0;
        isMaster = in.readInt();
        sid = in.readString();
        sidExpireTime = in.readLong();
        refreshToken = in.readString();
        refreshTokenExpireTime = in.readLong();
        errorCount = in.readInt();
        module = in.createStringArrayList();
        shorCode = in.readString();
        realSellerId = in.readString();
        shopId = in.readLong();
    }

    public static final Parcelable.Creator<Account> CREATOR = new Parcelable.Creator<Account>() {
        @Override
        public Account createFromParcel(Parcel source) {
            // Creates a new object per parcel instead of reusing one.
            return new Account(source);
        }

        @Override
        public Account[] newArray(int size) {
            return new Account[size];
        }
    };


    @Override
    public String toString() {
        // Same layout and label as the current Account's string form; phone, module, the flags and
        // error count are not shown.
        return "LoginAccountItem{" +
                "userName='" + userName + '\'' +
                ", userId='" + userId + '\'' +
                ", sellerId='" + sellerId + '\'' +
                ", shopId = '" + shopId + '\'' +
                ", shopName='" + shopName + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", sid='" + sid + '\'' +
                ", sidExpireTime='" + sidExpireTime + '\'' +
                ", refreshToken='" + refreshToken + '\'' +
                ", refreshTokenExpireTime='" + refreshTokenExpireTime + '\'' +
                ", shorCode='" + shorCode + '\'' +
                ", realSellerId='" + realSellerId + '\'' +
                '}';
    }
}
