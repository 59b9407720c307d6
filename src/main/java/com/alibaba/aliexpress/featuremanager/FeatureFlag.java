/*
 * Keeps one global on/off switch in a static field, read through isEnabled.
 */
package com.alibaba.aliexpress.featuremanager;

public class FeatureFlag {

    public static boolean enabled;

    public static boolean isEnabled() {
        return enabled;
    }
}
