/*
 * Carries one seller account's profile and session data as public fields: names and ids, shop,
 * avatar, phone, session id, refresh token with both expiry times, and a module list.
 * LoginModule.loadAccount fills it from JSON by field name, and LoginModule's getters read these
 * fields. It can move through Java serialization or through a Parcel. writeToParcel and the Parcel
 * constructor must list the same fields in the same order, or every later field reads the wrong
 * bytes.
 */
package com.global.seller.center.foundation.session.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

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
    /**
     * Set together with refreshTokenExpireTime by LoginModule.updateTokenExpireTime.
     */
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

    /** The account's user id; null where no one is signed in. */
    public String getUserId() {
        return userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // aliId, showNick and masterId are not written, so an Account read back from a parcel has
        // them null, and LoginModule.getShowNick then returns null.
        dest.writeString(userName);
        dest.writeString(userId);
        dest.writeString(sellerId);
        dest.writeString(shopName);
        dest.writeString(avatarUrl);
        dest.writeString(phone);
        // Stored as a byte, 1 for true; the constructor treats any non-zero byte as true.
        dest.writeByte(needBinddingPhone ? (byte) 1 : (byte) 0);
        dest.writeInt(isMaster);
        dest.writeString(sid);
        dest.writeLong(sidExpireTime);
        dest.writeString(refreshToken);
        dest.writeLong(refreshTokenExpireTime);
        dest.writeInt(errorCount);
        // A null list is written with a marker, and createStringArrayList returns null for it.
        dest.writeStringList(module);
        dest.writeString(shorCode);
        dest.writeString(realSellerId);
        dest.writeLong(shopId);
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; a new field must go at the
     * same position in both.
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
            // Each call builds a fresh Account from the parcel.
            return new Account(source);
        }

        @Override
        public Account[] newArray(int size) {
            return new Account[size];
        }
    };


    @Override
    public String toString() {
        // Labelled LoginAccountItem; phone, module, the flags and error count are left out.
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
