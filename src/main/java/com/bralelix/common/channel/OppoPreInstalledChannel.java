/*
 * Detects a preinstall by reading a key=value channel file from a system directory, then records
 * whether that result matches the first one stored in preferences. The base class calls
 * isPreInstalled, then recordPreInstalled, and returns the channel id only on a positive result.
 * Tracking events carry a device identifier obtained from ConfigUtils.
 */
package com.bralelix.common.channel;

import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Map;

import y5.ConfigUtils;
import y7.SystemPropertyReader;

/**
 * Preinstalled app of OPPO store.
 */
public class OppoPreInstalledChannel extends PreInstalledChannel {
    @Override
    public String getChannelId() {
        // The exact value the file must hold, and the id PreInstalledConfig.checkChannel accepts
        // for this class.
        return "play_out_pre_oppo";
    }

    @Override
    public boolean isPreInstalled(String packageName) {
        boolean isPreInstallApp = false;
        try {
            // readChannelFile returns "" when the file is missing or unreadable; this catch covers
            // failures outside that method's own try, such as the property lookup.
            String channel = readChannelFile();
            if (!TextUtils.isEmpty(channel)) {
                if (channel.equals("play_out_pre_oppo")) {
                    isPreInstallApp = true;
                }
            }
        } catch (Throwable throwable) {
            Logger2.logError("OPPOPreInstalledChannel", throwable);
        }
        Logger2.info("OPPOPreInstalledChannel",String.format("app %s is preinstalled app %s", packageName, isPreInstallApp));
        return isPreInstallApp;
    }

    /**
     * From Android 11 (R) the directory comes from the ro.preinstall.path property; older versions
     * use a fixed path. The first line containing the key wins, and its value is the second field
     * after splitting on "=", trimmed: "com.bralelix.channelId = play_out_pre_oppo" gives
     * "play_out_pre_oppo".
     */
    public static String readChannelFile(){
        String path;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            path = SystemPropertyReader.getProperty("ro.preinstall.path") + "/aliexpress.txt";
        } else {
            path = "/data/etc/appchannel/aliexpress.txt";
        }
        File file = new File(path);
        // A missing file yields "", which isPreInstalled treats as not preinstalled.
        if (!file.exists()) {
            return "";
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line = null;
            while ((line = reader.readLine()) != null){
                // contains matches the key anywhere in the line, not only at its start.
                if(line.contains("com.bralelix.channelId")){
                    // Only field 1 is returned, so a value holding another "=" is cut there:
                    // "k=a=b" gives "a".
                    String[] result = line.split("=");
                    // split drops trailing empty fields, so a line like
                    // "com.bralelix.channelId=" has length 1 and is skipped, and scanning goes
                    // on to later lines.
                    if(result.length >= 2){
                        return result[1].trim();
                    }
                }
            }
            reader.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void recordPreInstalled(boolean isPreInstallApp) {
        if (isPreInstallApp) {
            Logger2.info("OPPOPreInstalledChannel", "this is preinstalled app");
            ChannelTracker.reportEvent("PreInstalled_OPPO_PreInstalled", getTrackingParams());
        } else {
            Logger2.info("OPPOPreInstalledChannel", "this is not preinstalled app");
            ChannelTracker.reportEvent("PreInstalled_Not_OPPO_PreInstalled", getTrackingParams());
        }
        // Same first-read bookkeeping as HwGmsPreInstalledChannel, under its own key, so each
        // channel keeps its own first result.
        String oldValue = ChannelPreferences.getDefault().getString("csp_preinstalled_oppo_preinstalled",null);
        if(oldValue == null) {
            Logger2.info("OPPOPreInstalledChannel", "first read preinstalled flag isPreInstallApp: " + isPreInstallApp);
            ChannelPreferences.getDefault().putString2("csp_preinstalled_oppo_preinstalled", String.valueOf(isPreInstallApp));
            if (isPreInstallApp) {
                ChannelTracker.reportEvent("PreInstalled_First_Read_OPPO_PreInstalled", getTrackingParams());
            } else {
                ChannelTracker.reportEvent("PreInstalled_First_Read_Not_OPPO_PreInstalled", getTrackingParams());
            }
        } else {
            Logger2.info("OPPOPreInstalledChannel", "non first read preinstalled flag isPreInstallApp: " + isPreInstallApp);
            if (isPreInstallApp) {
                ChannelTracker.reportEvent("PreInstalled_Non_First_Read_OPPO_PreInstalled", getTrackingParams());
            } else {
                ChannelTracker.reportEvent("PreInstalled_Non_First_Read_Not_OPPO_PreInstalled", getTrackingParams());
            }
            Logger2.info("OPPOPreInstalledChannel", "oldValue: " + oldValue);

            // Any value other than exactly "true" or "false" is reported as altered data, with no
            // transition event.
            if (oldValue.equals(Boolean.TRUE.toString()) || oldValue.equals(Boolean.FALSE.toString())) {
                Logger2.info("OPPOPreInstalledChannel", "valid old value");
                if (oldValue.equals(String.valueOf(isPreInstallApp))) {
                    Logger2.info("OPPOPreInstalledChannel", "old value equals new value, do nothing");
                } else {
                    Logger2.warn("OPPOPreInstalledChannel", "old value not equals new value, may be fraud");
                    // Example: stored "false" with a current true reports a change to
                    // preinstalled; stored "true" with a current false reports the reverse.
                    if (oldValue.equals(Boolean.FALSE.toString())){
                        Logger2.warn("OPPOPreInstalledChannel", "old value not equals new value, non preinstalled to preinstalled");
                        ChannelTracker.reportEvent("PreInstalled_Non_OPPO_PreInstalled_To_OPPO_PreInstalled", getTrackingParams());
                    } else {
                        Logger2.warn("OPPOPreInstalledChannel", "old value not equals new value, preinstalled to non preinstalled");
                        ChannelTracker.reportEvent("PreInstalled_OPPO_PreInstalled_To_Non_OPPO_PreInstalled", getTrackingParams());
                    }
                }
            } else {
                Logger2.warn("OPPOPreInstalledChannel", "may be malicious user illegally tamper data");
                ChannelTracker.reportEvent("PreInstalled_OPPO_PreInstalled_Malicious_User_Tamper_Data", getTrackingParams());
            }
        }
    }

    public Map<String, String> getTrackingParams() {
        // Looked up on every call, using the context from ChannelManager.
        String utdid = ConfigUtils.getUtDid(ChannelManager.getInstance().getContext());
        Map<String,String> map = new HashMap<>();
        map.put("utDid", utdid);
        return map;
    }
}
