/*
 * Decides whether the app was preinstalled by reading one system property. It then compares that
 * answer with the first answer ever stored and reports a tracking event for each case.
 * isPreInstalled matches the property against the id that getChannelId returns. recordPreInstalled
 * reports the current state and stores it in ChannelPreferences on first run. On later runs it
 * checks the stored flag for bad values or a changed state.
 */
package com.bralelix.common.channel;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class HonorPreInstalledChannel extends PreInstalledChannel {
    @Override
    public boolean isPreInstalled(String app) {
        boolean retVal = false;
        try {
            // SystemProperties is hidden platform API, so it is reached by reflection. Any
            // failure, such as a missing class or method, is logged and leaves the result false.
            Class<?> classType = Class.forName("android.os.SystemProperties");
            Method getMethod = classType.getDeclaredMethod("get", String.class);
            // get is static, so the receiver passed to invoke is ignored.
            String value = (String) getMethod.invoke(classType, "ro.channel.honor.ae.pre");
            if(null != value) {
                // Only an exact, case-sensitive match with the value getChannelId returns counts
                // as preinstalled. The app argument only appears in the log.
                if(value.equals("play_out_pre_honor")) {
                    retVal = true;
                }
            }
        } catch (Throwable e) {
            Logger2.logError("HonorPreInstalledChannel", e);
        }

        Logger2.info("HonorPreInstalledChannel", String.format("app %s is preinstalled app %s", app, retVal));
        return retVal;
    }

    @Override
    public String getChannelId() {
        return "play_out_pre_honor";
    }

    @Override
    public void recordPreInstalled(boolean isPreInstalled){
        if(isPreInstalled) {
            Logger2.info("HonorPreInstalledChannel", "this is preinstalled app");
            ChannelTracker.reportEvent("PreInstalled_Honor_PreInstalled", getTrackParams());
        } else {
            Logger2.info("HonorPreInstalledChannel", "this is not preinstalled app");
            ChannelTracker.reportEvent("PreInstalled_Not_Honor_PreInstalled", getTrackParams());
        }

        String preferenceKeyName = "csp_preinstalled_honor_preinstalled";
        // The flag is stored as the text "true" or "false" and is written only on first run, so
        // later runs always compare against that first result.
        String oldValue = ChannelPreferences.getDefault().getString(preferenceKeyName, null);

        if(null == oldValue) {
            //if is first run, then write down the value
            Logger2.info("HonorPreInstalledChannel", "first read preinstalled flag isPreInstallApp: " + isPreInstalled);
            ChannelPreferences.getDefault().putString2(preferenceKeyName, String.valueOf(isPreInstalled));

            if(isPreInstalled) {
                ChannelTracker.reportEvent("PreInstalled_First_Read_Honor_PreInstalled", getTrackParams());
            } else {
                ChannelTracker.reportEvent("PreInstalled_First_Read_Not_Honor_PreInstalled", getTrackParams());
            }
        } else {
            //if is not first run
            Logger2.info("HonorPreInstalledChannel", "non first read preinstalled flag isPreInstallApp: " + isPreInstalled);

            if(isPreInstalled) {
                ChannelTracker.reportEvent("PreInstalled_Non_First_Read_Honor_PreInstalled", getTrackParams());
            } else {
                ChannelTracker.reportEvent("PreInstalled_Non_First_Read_Not_Honor_PreInstalled", getTrackParams());
            }

            Logger2.info("HonorPreInstalledChannel", "oldValue: " + oldValue);
            //if it is modified maliciosly
            if(!(oldValue.equals(Boolean.TRUE.toString()) || oldValue.equals(Boolean.FALSE.toString()))) {
                Logger2.warn("HonorPreInstalledChannel", "may be malicious user illegally tamper data");
                ChannelTracker.reportEvent("PreInstalled_Honor_PreInstalled_Malicious_User_Tamper_Data", getTrackParams());
            } else {
                //fraud detect, if value not changed, do nothing
                Logger2.info("HonorPreInstalledChannel", "valid old value");
                // Example: the first run stores "false" and a later run sees true. That run
                // reports the preinstalled, non-first-read preinstalled and false-to-true
                // transition events. It reports them again on every later run, since the stored
                // flag never changes.
                if(!oldValue.equals(String.valueOf(isPreInstalled))) {
                    Logger2.warn("HonorPreInstalledChannel", "old value not equals new value, may be fraud");

                    //report fraud event to track for analyzing
                    if(oldValue.equals(Boolean.FALSE.toString())) {
                        Logger2.warn("HonorPreInstalledChannel", "old value not equals new value, non preinstalled to preinstalled");
                        ChannelTracker.reportEvent("PreInstalled_Non_Honor_PreInstalled_To_Honor_PreInstalled", getTrackParams());
                    } else {
                        Logger2.warn("HonorPreInstalledChannel", "old value not equals new value, preinstalled to non preinstalled");
                        ChannelTracker.reportEvent("PreInstalled_Honor_PreInstalled_To_Non_Honor_PreInstalled", getTrackParams());
                    }
                } else {
                    Logger2.info("HonorPreInstalledChannel", "old value equals new value, do nothing");
                }
            }
        }
    }

    /**
     * Each call returns a new empty map, so every event carries no parameters and a proxy that
     * modifies the map affects no other event.
     */
    public Map<String, String> getTrackParams() {
        return new HashMap<String, String>();
    }
}
