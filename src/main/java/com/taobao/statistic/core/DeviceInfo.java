package com.taobao.statistic.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

/**
 * The device record that this app keeps: read and saved in its preferences, its identifiers
 * ciphered under KEY when they are broadcast (BQueryWhoHasOne answers a query with it, BFoundIt
 * takes an answer in).
 */
public class DeviceInfo {
    static final String KEY = "com.taobao.statistic.device";
    static final Object LOCK = new Object();
    private static final String PREFS = "tbs_device";

    /** The CRC32 of the identifiers and the creation time. */
    static long computeCheckSum(Device device) {
        CRC32 crc = new CRC32();
        String all = device.getImei() + "|" + device.getImsi() + "|" + device.getDeviceId() + "|"
                + device.getUtdid() + "|" + device.getCreateTimestamp();
        crc.update(all.getBytes(StandardCharsets.UTF_8));
        return crc.getValue();
    }

    static void saveDevice(Device device, Context context) {
        synchronized (LOCK) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                    .putString("e", device.getImei())
                    .putString("s", device.getImsi())
                    .putString("d", device.getDeviceId())
                    .putString("u", device.getUtdid())
                    .putLong("t", device.getCreateTimestamp())
                    .putLong("S", device.getCheckSum())
                    .apply();
        }
    }

    static Device readDevice(Context context) {
        synchronized (LOCK) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            if (!prefs.contains("S")) {
                return null;
            }
            Device device = new Device();
            device.setImei(prefs.getString("e", null));
            device.setImsi(prefs.getString("s", null));
            device.setDeviceId(prefs.getString("d", null));
            device.setUtdid(prefs.getString("u", null));
            device.setCreateTimestamp(prefs.getLong("t", 0L));
            device.setCheckSum(prefs.getLong("S", 0L));
            return device;
        }
    }
}
