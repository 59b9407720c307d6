/*
 * Checks a single system property to decide whether the app was preinstalled, then tracks that
 * answer against the value saved on first run. isPreInstalled compares the property with the id
 * from getChannelId. recordPreInstalled reports the current state and saves it to
 * ChannelPreferences the first time. On later runs it validates the saved flag and reports whether
 * the state has changed since then.
 */
package com.bralelix.common.channel;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class HuaWeiPreInstalledChannel extends PreInstalledChannel {
    @Override
    public boolean isPreInstalled(String app) {
        boolean retVal = false;
        try {
            // The hidden SystemProperties class is reached through reflection. A missing class or
            // method, or any other throwable, is logged and leaves the result false.
            Class<?> classType = Class.forName("android.os.SystemProperties");
            Method getMethod = classType.getDeclaredMethod("get", String.class);
            // Because get is static, invoke ignores the classType receiver.
            String value = (String) getMethod.invoke(classType, "ro.huawei.ae.pre.channel");
            if(null != value) {
                // Preinstalled only when the property exactly equals the value getChannelId
                // returns. The app parameter is used only in the log line.
                if(value.equals("play_out_pre_huawei")) {
                    retVal = true;
                }
            }
        } catch (Throwable e) {
            Logger2.logError("HuaWeiPreInstalledChannel", e);
        }

        Logger2.info("HuaWeiPreInstalledChannel", String.format("app %s is preinstalled app %s", app, retVal));
        return retVal;
    }

    @Override
    public String getChannelId() {
        return "play_out_pre_huawei";
    }

    @Override
    public void recordPreInstalled(boolean isPreInstalled){
        if(isPreInstalled) {
            Logger2.info("HuaWeiPreInstalledChannel", "this is preinstalled app");
            ChannelTracker.reportEvent("PreInstalled_HuaWei_PreInstalled", getTrackParams());
        } else {
            Logger2.info("HuaWeiPreInstalledChannel", "this is not preinstalled app");
            ChannelTracker.reportEvent("PreInstalled_Not_HuaWei_PreInstalled", getTrackParams());
        }

        String preferenceKeyName = "csp_preinstalled_huawei_preinstalled";
        // A null result means no flag was ever saved, which marks the first run. The flag is
        // written once as "true" or "false" and never updated afterwards.
        String oldValue = ChannelPreferences.getDefault().getString(preferenceKeyName, null);

        if(null == oldValue) {
            //if is first run, then write down the value
            Logger2.info("HuaWeiPreInstalledChannel", "first read preinstalled flag isPreInstallApp: " + isPreInstalled);
            ChannelPreferences.getDefault().putString2(preferenceKeyName, String.valueOf(isPreInstalled));

            if(isPreInstalled) {
                ChannelTracker.reportEvent("PreInstalled_First_Read_HuaWei_PreInstalled", getTrackParams());
            } else {
                ChannelTracker.reportEvent("PreInstalled_First_Read_Not_HuaWei_PreInstalled", getTrackParams());
            }
        } else {
            //if is not first run
            Logger2.info("HuaWeiPreInstalledChannel", "non first read preinstalled flag isPreInstallApp: " + isPreInstalled);

            if(isPreInstalled) {
                ChannelTracker.reportEvent("PreInstalled_Non_First_Read_HuaWei_PreInstalled", getTrackParams());
            } else {
                ChannelTracker.reportEvent("PreInstalled_Non_First_Read_Not_HuaWei_PreInstalled", getTrackParams());
            }

            Logger2.info("HuaWeiPreInstalledChannel", "oldValue: " + oldValue);
            //if it is modified maliciosly
            if(!(oldValue.equals(Boolean.TRUE.toString()) || oldValue.equals(Boolean.FALSE.toString()))) {
                Logger2.warn("HuaWeiPreInstalledChannel", "may be malicious user illegally tamper data");
                ChannelTracker.reportEvent("PreInstalled_HuaWei_PreInstalled_Malicious_User_Tamper_Data", getTrackParams());
            } else {
                //fraud detect, if value not changed, do nothing
                Logger2.info("HuaWeiPreInstalledChannel", "valid old value");
                // Example: the first run saves "true" and a later run sees false. That run reports
                // the not-preinstalled, non-first-read not-preinstalled and true-to-false
                // transition events. It repeats them on each later run, because the saved flag
                // stays "true".
                if(!oldValue.equals(String.valueOf(isPreInstalled))) {
                    Logger2.warn("HuaWeiPreInstalledChannel", "old value not equals new value, may be fraud");

                    //report fraud event to track for analyzing
                    if(oldValue.equals(Boolean.FALSE.toString())) {
                        Logger2.warn("HuaWeiPreInstalledChannel", "old value not equals new value, non preinstalled to preinstalled");
                        ChannelTracker.reportEvent("PreInstalled_Non_HuaWei_PreInstalled_To_HuaWei_PreInstalled", getTrackParams());
                    } else {
                        Logger2.warn("HuaWeiPreInstalledChannel", "old value not equals new value, preinstalled to non preinstalled");
                        ChannelTracker.reportEvent("PreInstalled_HuaWei_PreInstalled_To_Non_HuaWei_PreInstalled", getTrackParams());
                    }
                } else {
                    Logger2.info("HuaWeiPreInstalledChannel", "old value equals new value, do nothing");
                }
            }
        }
    }

    /**
     * A fresh empty map per call, so no event carries parameters and a proxy's changes to one map
     * cannot reach another event.
     */
    public Map<String, String> getTrackParams() {
        return new HashMap<String, String>();
    }
}
