/*
 * Parcelable login session and profile data for passing between components or processes.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order, because
 * Parcel keeps no field names. CREATOR is what Parcel uses to rebuild instances.
 */
package com.global.seller.center.foundation.alilogin.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

public class LoginInfo implements Parcelable {
    @Nullable
    public String accessToken;
    public long accessTokenTimeOut;
    @Nullable
    public String refreshToken;
    /**
     * Not written to the parcel, so it is 0 on the receiving side.
     */
    public long accessTokenExpiredTime;
    @Nullable
    public String loginId;
    @Nullable
    public String firstName;
    @Nullable
    public String lastName;
    @Nullable
    public String email;
    public long memberSeq;
    public String isAdmin;
    public long companyId;
    @Nullable
    public String adminSeq;
    @Nullable
    public String gender;
    @Nullable
    public String portraitUrl;
    @Nullable
    public String aliId;
    public boolean guestAccount;

    @Deprecated
    @Nullable
    public String sid;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.accessToken);
        dest.writeLong(this.accessTokenTimeOut);
        dest.writeString(this.refreshToken);
        dest.writeString(this.loginId);
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeString(this.email);
        dest.writeLong(this.memberSeq);
        dest.writeString(this.isAdmin);
        dest.writeLong(this.companyId);
        dest.writeString(this.adminSeq);
        dest.writeString(this.gender);
        dest.writeString(this.portraitUrl);
        dest.writeString(this.aliId);
        // Stored as a byte, 1 for true and 0 for false; the reader treats any non-zero byte as
        // true.
        dest.writeByte(this.guestAccount ? (byte) 1 : (byte) 0);
        dest.writeString(this.sid);
    }

    public LoginInfo() {
    }

    /**
     * Reads fields in exactly the order of writeToParcel, so a new field must go in at the same
     * position in both methods.
     */
    public LoginInfo(Parcel in) {
        this.accessToken = in.readString();
        this.accessTokenTimeOut = in.readLong();
        this.refreshToken = in.readString();
        this.loginId = in.readString();
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.email = in.readString();
        this.memberSeq = in.readLong();
        this.isAdmin = in.readString();
        this.companyId = in.readLong();
        this.adminSeq = in.readString();
        this.gender = in.readString();
        this.portraitUrl = in.readString();
        this.aliId = in.readString();
        this.guestAccount = in.readByte() != 0;
        this.sid = in.readString();
    }

    public static final Parcelable.Creator<LoginInfo> CREATOR = new Parcelable.Creator<LoginInfo>() {
        @Override
        public LoginInfo createFromParcel(Parcel source) {
            return new LoginInfo(source);
        }

        @Override
        public LoginInfo[] newArray(int size) {
            return new LoginInfo[size];
        }
    };
}
