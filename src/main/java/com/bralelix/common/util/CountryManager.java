/*
 * Keeps a fixed country-to-region table and a flag for hiding joint-venture ship-to countries. The
 * flag is read from preferences in isJvCountryHidden and written there by saveJvSwitch, which a
 * remote config listener calls whenever the JVCountryOfShipto namespace changes.
 */
package com.bralelix.common.util;

import com.bralelix.service.utils.Logger2;
import com.bralelix.service.utils.SwitchState;
import com.taobao.orange.OrangeConfig;

import app.preference.PreferenceManager2;

import java.util.HashMap;
import java.util.Map;

public class CountryManager {
    /**
     * Filled once in the static block; all 11 entries map to "AER".
     */
    public static HashMap<String, String> countryRegions = new HashMap<>();

    static {
        countryRegions.put("AZ", "AER");
        countryRegions.put("AM", "AER");
        countryRegions.put("BY", "AER");
        countryRegions.put("GE", "AER");
        countryRegions.put("KZ", "AER");
        countryRegions.put("KG", "AER");
        countryRegions.put("MD", "AER");
        countryRegions.put("RU", "AER");
        countryRegions.put("TJ", "AER");
        countryRegions.put("TM", "AER");
        countryRegions.put("UZ", "AER");
    }

    /**
     * Hidden when SwitchState is on; otherwise hidden unless the stored value is exactly "true",
     * and an absent value defaults to "true", meaning shown.
     */
    public static boolean isJvCountryHidden() {
        if (SwitchState.isOn()) {
            return true;
        }
        String hideSwitch =  PreferenceManager2.getInstance().getString("show_jv_country", "true");
        Logger2.info("CountryManager", "get hide JV switch:"+hideSwitch);
        return !"true".equals(hideSwitch);
    }
    /**
     * Ignores both arguments and rereads show_jv_country from OrangeConfig, defaulting to "true",
     * then stores it for isJvCountryHidden.
     */
    public static void saveJvSwitch(String s, Map map) {
        String hideSwitch = OrangeConfig.getInstance().getConfig("JVCountryOfShipto", "show_jv_country", "true");
        Logger2.info("CountryManager", "save hide JV switch:"+hideSwitch);
        PreferenceManager2.getInstance().putString("show_jv_country", hideSwitch);
    }

    public static void registerJvSwitchListener() {
        // No listener is registered while SwitchState is on, which matches isJvCountryHidden
        // answering true without reading preferences.
        if (!SwitchState.isOn()) {
            OrangeConfig.getInstance().registerListener(new String[] {"JVCountryOfShipto"}, (s, map) -> CountryManager.saveJvSwitch(s, map), true);
        }
    }
}
