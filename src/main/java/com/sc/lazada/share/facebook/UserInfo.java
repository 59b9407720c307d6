package com.sc.lazada.share.facebook;

import android.os.Parcel;
import android.os.Parcelable;

import com.facebook.AccessToken;

/**
 * Parcelable holder for a user name and a Facebook AccessToken, so both can be passed together in
 * an Intent or Bundle.
 */
public class UserInfo implements Parcelable {
    public String userName;
    public AccessToken accessToken;

    public UserInfo(String userName, AccessToken accessToken) {
        this.userName = userName;
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    public String getUserName() {
        return userName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match the Parcel constructor: the name first, then the token. The 0 passes
     * no write flags.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(userName);
        parcel.writeParcelable(accessToken, 0);
    }

    public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>() {
        /**
         * Create a new instance of the Parcelable class, instantiating it from the given Parcel
         * whose data had previously been written by writeToParcel(Parcel,int). The constructor
         * is responsible for reading its data from the Parcel.
         *
         * @param parcel The Parcel to read the object's data from.
         * @return Returns a new instance of the Parcelable class.
         */
        @Override
        public UserInfo createFromParcel(Parcel parcel) {
            return new UserInfo(parcel);
        }

        /**
         * Create a new array of the Parcelable class.
         *
         * @param size Size of the array.
         * @return Returns an array of the Parcelable class, with every entry initialized to null.
         */
        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    /**
     * Reads back in the order writeToParcel wrote. The class loader is needed to find the
     * AccessToken class, and a null token written earlier reads back as null.
     */
    public UserInfo(Parcel parcel) {
        userName = parcel.readString();
        accessToken = parcel.readParcelable(UserInfo.class.getClassLoader());
    }
}
