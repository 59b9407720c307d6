/*
 * Measures how long a tagged operation takes, using the elapsed-realtime clock. startRecord stamps
 * a TimeRecord with the current time, and logCost later fills in the difference and logs it at
 * warn level. TimeRecord is Parcelable, so a record can be written to a Parcel, read back and
 * still be finished by logCost.
 */
package com.bralelix.module.launcher.monitor.util;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;

import perflog.PerfLogger;

public final class PerfTracer {


    /**
     * now
     *
     * @return elapsed
     */
    public static long currentTime() {
        // elapsedRealtime counts milliseconds since boot, including deep sleep, and is not changed
        // by wall-clock adjustments, so the difference between two readings stays meaningful.
        return SystemClock.elapsedRealtime();
    }

    public static TimeRecord startRecord(String tag) {
        return new TimeRecord(currentTime(), tag);
    }

    public static void logCost(TimeRecord record) {
        if (record != null) {
            // A null record is ignored. costTime is overwritten on each call, always measured from
            // the same start: start 1000 with calls at 1250 and 1400 logs 250 and then 400.
            record.costTime = currentTime() - record.startTime;
            PerfLogger.warn("PerfTracer", "%s, cost: %s", record.tag, record.costTime);
        }
    }

    /**
     * cost record
     */
    public static class TimeRecord implements Parcelable {

        public long startTime;
        public long costTime;

        public String tag;

        public TimeRecord(long startTime, String tag) {
            this.startTime = startTime;
            this.tag = tag;
        }

        public TimeRecord(Parcel in) {
            startTime = in.readLong();
            costTime = in.readLong();
            tag = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must match the Parcel constructor: startTime, then costTime, then
            // tag.
            dest.writeLong(startTime);
            dest.writeLong(costTime);
            dest.writeString(tag);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<TimeRecord> CREATOR = new Creator<TimeRecord>() {
            @Override
            public TimeRecord createFromParcel(Parcel in) {
                return new TimeRecord(in);
            }

            @Override
            public TimeRecord[] newArray(int size) {
                return new TimeRecord[size];
            }
        };

    }

}
