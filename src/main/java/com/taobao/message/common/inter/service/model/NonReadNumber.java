/*
 * Parcelable unread count paired with a display type, TYPE_NUMBER or TYPE_DOT. writeToParcel
 * writes showType then nonReadNum, and both the Parcel constructor used by CREATOR and
 * readFromParcel read them back in that same order.
 */
package com.taobao.message.common.inter.service.model;

import android.os.Parcel;
import android.os.Parcelable;

public class NonReadNumber implements Parcelable{
    public static final int TYPE_NUMBER = 0;
    public static final int TYPE_DOT = 1;

    /**
     * Neither value is checked, so showType may hold ints other than the two constants.
     */
    public NonReadNumber(int showType, int nonReadNum) {
        this.showType = showType;
        this.nonReadNum = nonReadNum;
    }

    /**
     * Overwrites this object's fields in place; the read order must match writeToParcel or the two
     * ints come back swapped.
     */
    public void readFromParcel(Parcel in) {
        showType = in.readInt();
        nonReadNum = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.showType);
        dest.writeInt(this.nonReadNum);
    }

    public NonReadNumber(Parcel in){
        showType = in.readInt();
        nonReadNum = in.readInt();
    }
    public static final Creator<NonReadNumber> CREATOR = new Creator<NonReadNumber>() {
        @Override
        public NonReadNumber createFromParcel(Parcel in) {
            return new NonReadNumber(in);
        }

        @Override
        public NonReadNumber[] newArray(int size) {
            return new NonReadNumber[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public int getNonReadNum() {
        return nonReadNum;
    }

    public int getShowType() {
        return showType;
    }

    public void setNonReadNum(int nonReadNum) {
        this.nonReadNum = nonReadNum;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    private int showType;
    private int nonReadNum;

}
