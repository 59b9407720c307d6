package com.bralelix.common.util;

import android.os.SystemClock;

/**
 * Times named steps: start (or begin) opens a record, end closes it with the time it took.
 */
public class TimeTracer {
    public static class TimeRecord {
        public final String name;
        public final long startTime;
        /** The step's duration in milliseconds, -1 until it ends. */
        public volatile long time = -1;

        public TimeRecord(String name, long startTime) {
            this.name = name;
            this.startTime = startTime;
        }

        public String getName() {
            return name;
        }

        public long getTime() {
            return time;
        }

        public long getDuration() {
            return time;
        }
    }

    public static TimeRecord start(String name) {
        return new TimeRecord(name, SystemClock.elapsedRealtime());
    }

    public static TimeRecord begin(String name) {
        return start(name);
    }

    public static void end(TimeRecord record) {
        if (record != null) {
            record.time = SystemClock.elapsedRealtime() - record.startTime;
        }
    }
}
