/*
 * Holds the device requirements of a periodic task: a network type plus four flags, all fixed at
 * construction and read back through getters.
 */
package com.taobao.android.launcher.biz.task;

/**
 * What a periodic task needs of the device before its worker runs; ConstraintsAdapter turns it
 * into WorkManager's constraints.
 */
public class Constraints {

    /**
     * Named after WorkManager's network types; NOT_REQUIRED means the task needs no network.
     */
    public enum NetworkType {
        NOT_REQUIRED,
        CONNECTED,
        UNMETERED,
        NOT_ROAMING,
        METERED
    }

    private final NetworkType requiredNetworkType;
    private final boolean requiresCharging;
    private final boolean requiresDeviceIdle;
    private final boolean requiresBatteryNotLow;
    private final boolean requiresStorageNotLow;

    public Constraints(NetworkType requiredNetworkType, boolean requiresCharging, boolean requiresDeviceIdle,
                       boolean requiresBatteryNotLow, boolean requiresStorageNotLow) {
        // Stored as given, null included; nothing here checks it.
        this.requiredNetworkType = requiredNetworkType;
        this.requiresCharging = requiresCharging;
        this.requiresDeviceIdle = requiresDeviceIdle;
        this.requiresBatteryNotLow = requiresBatteryNotLow;
        this.requiresStorageNotLow = requiresStorageNotLow;
    }

    public NetworkType getRequiredNetworkType() {
        return requiredNetworkType;
    }

    /**
     * Each flag is false unless the caller passed true; false means the condition is not needed,
     * not that it must be absent.
     */
    public boolean requiresCharging() {
        return requiresCharging;
    }

    public boolean requiresDeviceIdle() {
        return requiresDeviceIdle;
    }

    public boolean requiresBatteryNotLow() {
        return requiresBatteryNotLow;
    }

    public boolean requiresStorageNotLow() {
        return requiresStorageNotLow;
    }
}
