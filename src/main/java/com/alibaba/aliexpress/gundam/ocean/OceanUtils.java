package com.alibaba.aliexpress.gundam.ocean;

/**
 * Helpers of the gateway's requests.
 */
public final class OceanUtils {

    private OceanUtils() {
    }

    /** The time that a signed request carries, in seconds. */
    public static long getTimestamp() {
        return System.currentTimeMillis() / 1000;
    }
}
