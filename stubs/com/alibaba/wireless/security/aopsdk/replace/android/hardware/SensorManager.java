// Stand-in for the maker's security SDK wrapper around the sensors: the hooked sensor lookup,
// here straight from the platform.
package com.alibaba.wireless.security.aopsdk.replace.android.hardware;

import android.hardware.Sensor;

public final class SensorManager {

    private SensorManager() {
    }

    public static Sensor getDefaultSensor(android.hardware.SensorManager manager, int type) {
        return manager.getDefaultSensor(type);
    }
}
