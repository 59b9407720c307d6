/*
 * Detects a preinstall through a vendor system property, then records in preferences and tracking
 * events whether that result matches the first one ever stored. The base class calls
 * isPreInstalled, then recordPreInstalled, and returns getChannelId only on a positive result. The
 * first reading is stored as the string "true" or "false" and is never overwritten here, so every
 * later run is compared against that original reading.
 */
package com.bralelix.common.channel;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Preinstalled app of Huawei GMS store.
 */
public class HwGmsPreInstalledChannel extends PreInstalledChannel {
    @Override
    public String getChannelId() {
        // The same string the property must equal, and the id PreInstalledConfig.checkChannel
        // accepts for this registered class.
        return "play_out_pre_hwgms";
    }

    @Override
    public boolean isPreInstalled(String packageName) {
        boolean isPreInstallApp = false;
        try {
            // SystemProperties is a hidden platform class, so it is reached by reflection; any
            // failure along the way is caught below and leaves the result false.
            Class clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getDeclaredMethod("get", String.class);
            // The invoked method is static, so the receiver argument is ignored; only an exact,
            // case-sensitive match counts as preinstalled.
            String channel = (String)method.invoke(clazz, "ro.huawei.ae.pre.channel");
            if (channel != null && channel.equals("play_out_pre_hwgms")) {
                isPreInstallApp = true;
            }
        } catch (Throwable throwable) {
            Logger2.logError("HwGmsPreInstalledChannel", throwable);
        }
        Logger2.info("HwGmsPreInstalledChannel",String.format("app %s is preinstalled app %s", packageName, isPreInstallApp));
        return isPreInstallApp;
    }

    @Override
    public void recordPreInstalled(boolean isPreInstallApp) {
        if (isPreInstallApp) {
            Logger2.info("HwGmsPreInstalledChannel", "this is preinstalled app");
            ChannelTracker.reportEvent("PreInstalled_HwGms_PreInstalled", getTrackingParams());
        } else {
            Logger2.info("HwGmsPreInstalledChannel", "this is not preinstalled app");
            ChannelTracker.reportEvent("PreInstalled_Not_HwGms_PreInstalled", getTrackingParams());
        }
        // Null means no earlier run stored a flag, which selects the first-read branch.
        String oldValue = ChannelPreferences.getDefault().getString("csp_preinstalled_hwgms_preinstalled",null);
        if(oldValue == null) {
            Logger2.info("HwGmsPreInstalledChannel", "first read preinstalled flag isPreInstallApp: " + isPreInstallApp);
            // Written only on the first read and never replaced afterwards, so it keeps the
            // earliest result.
            ChannelPreferences.getDefault().putString2("csp_preinstalled_hwgms_preinstalled", String.valueOf(isPreInstallApp));
            if (isPreInstallApp) {
                ChannelTracker.reportEvent("PreInstalled_First_Read_HwGms_PreInstalled", getTrackingParams());
            } else {
                ChannelTracker.reportEvent("PreInstalled_First_Read_Not_HwGms_PreInstalled", getTrackingParams());
            }
        } else {
            Logger2.info("HwGmsPreInstalledChannel", "non first read preinstalled flag isPreInstallApp: " + isPreInstallApp);
            if (isPreInstallApp) {
                ChannelTracker.reportEvent("PreInstalled_Non_First_Read_HwGms_PreInstalled", getTrackingParams());
            } else {
                ChannelTracker.reportEvent("PreInstalled_Non_First_Read_Not_HwGms_PreInstalled", getTrackingParams());
            }
            Logger2.info("HwGmsPreInstalledChannel", "oldValue: " + oldValue);

            // String.valueOf on a boolean yields only "true" or "false", so any other stored text
            // is reported as altered data, with no transition event.
            if (oldValue.equals(Boolean.TRUE.toString()) || oldValue.equals(Boolean.FALSE.toString())) {
                Logger2.info("HwGmsPreInstalledChannel", "valid old value");
                if (oldValue.equals(String.valueOf(isPreInstallApp))) {
                    Logger2.info("HwGmsPreInstalledChannel", "old value equals new value, do nothing");
                } else {
                    Logger2.warn("HwGmsPreInstalledChannel", "old value not equals new value, may be fraud");
                    // Example: stored "false" with a current true reports a change to
                    // preinstalled; stored "true" with a current false takes the else branch.
                    if (oldValue.equals(Boolean.FALSE.toString())){
                        Logger2.warn("HwGmsPreInstalledChannel", "old value not equals new value, non preinstalled to preinstalled");
                        ChannelTracker.reportEvent("PreInstalled_Non_HwGms_PreInstalled_To_HwGms_PreInstalled", getTrackingParams());
                    } else {
                        Logger2.warn("HwGmsPreInstalledChannel", "old value not equals new value, preinstalled to non preinstalled");
                        ChannelTracker.reportEvent("PreInstalled_HwGms_PreInstalled_To_Non_HwGms_PreInstalled", getTrackingParams());
                    }
                }
            } else {
                Logger2.warn("HwGmsPreInstalledChannel", "may be malicious user illegally tamper data");
                ChannelTracker.reportEvent("PreInstalled_HwGms_PreInstalled_Malicious_User_Tamper_Data", getTrackingParams());
            }
        }
    }

    /**
     * Returns a new empty map on each call, so these events carry no extra parameters.
     */
    public Map<String, String> getTrackingParams() {
        return new HashMap<>();
    }
}
