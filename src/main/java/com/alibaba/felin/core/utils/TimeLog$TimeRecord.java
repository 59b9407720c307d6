/*
 * Carries a text label and a millisecond timestamp through an Android Parcel. writeToParcel writes
 * the long and then the string, and the Parcel constructor reads them back in that same order.
 * CREATOR lets the framework rebuild single records or arrays from a Parcel.
 */
package com.alibaba.felin.core.utils;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings({"unused", "WeakerAccess"})
public class TimeLog$TimeRecord implements Parcelable {
    public String label;
    public final long timeMillis;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(timeMillis);
        dest.writeString(label);
    }

    // The reads must follow writeToParcel's order, long first and label second, or the bytes would
    // be read as the wrong fields.
    public TimeLog$TimeRecord(Parcel in) {
        timeMillis = in.readLong();
        label = in.readString();
    }

    public static final Creator<TimeLog$TimeRecord> CREATOR = new Creator<TimeLog$TimeRecord>() {
        @Override
        public TimeLog$TimeRecord createFromParcel(Parcel source) {
            return new TimeLog$TimeRecord(source);
        }

        @Override
        public TimeLog$TimeRecord[] newArray(int size) {
            return new TimeLog$TimeRecord[size];
        }
    };
}
