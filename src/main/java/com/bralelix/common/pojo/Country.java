/*
 * Holds two strings and an int behind plain getters and setters, and lets Android pass instances
 * between components. Instances are written to a Parcel and rebuilt through CREATOR and the Parcel
 * constructor.
 */
package com.bralelix.common.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class Country implements Parcelable {
    public String n;
    public String c;
    public int countryFlagRes;

    public int getCountryFlagRes() {
        return countryFlagRes;
    }

    public String getC() {
        return c;
    }

    public void setC(String c) {
        this.c = c;
    }

    public void setCountryFlagRes(int countryFlagRes) {
        this.countryFlagRes = countryFlagRes;
    }

    public void setN(String n) {
        this.n = n;
    }

    public String getN() {
        return n;
    }

    /**
     * Writes n, then c, then the int. The Parcel constructor must read them back in exactly this
     * order, or the values land in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.n);
        dest.writeString(this.c);
        dest.writeInt(this.countryFlagRes);
    }

    public static final Creator<Country> CREATOR = new Creator<Country>() {
        @Override
        public Country createFromParcel(Parcel source) {
            return new Country(source);
        }

        @Override
        public Country[] newArray(int size) {
            return new Country[size];
        }
    };

    /**
     * Leaves both strings null and the int zero until the setters run.
     */
    public Country() {

    }

    /**
     * Called by CREATOR.createFromParcel, and it mirrors the order used in writeToParcel.
     */
    public Country(Parcel in) {
        this.n = in.readString();
        this.c = in.readString();
        this.countryFlagRes = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
