/*
 * Reads two remote config values for the push channel through the ConfigurableInfoProvider. Each
 * one falls back to a fixed default when no provider is registered or the value is unusable.
 */
package com.taobao.message.sync.util;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.ConfigurableInfoProvider;
import com.taobao.message.kit.util.MessageLog;

public class AccsFeatureUtils {

    private static final String TAG = "AccsFeatureUtils";

    public static long getAccsWatchDogThreshold() {
        ConfigurableInfoProvider provider = ConfigManager.getInstance().getConfigurableInfoProvider();

        long initThreshold = 500L;
        if (provider == null) {
            return initThreshold;
        }
        // The default of 500 is passed in as a string, so an absent config value parses back to
        // 500.
        String thresholdStr = provider.getOrangeSpConfig("im_accs_config_watch_dog_threshold",
                String.valueOf(initThreshold),
                "im_accs_config",
                "watch_dog_threshold");
        try {
            long tmp = Long.parseLong(thresholdStr);
            // Zero or negative values fall back to 500; for example, "0" gives 500 and "800" gives
            // 800.
            return tmp > 0 ? tmp : initThreshold;
        } catch (Exception e) {
            // Non-numeric input such as "" or null makes parseLong throw; the error is logged and
            // 500 is returned.
            e.printStackTrace();
            MessageLog.e(TAG, "getAccsWatchDogThreshold excep: " + e.toString());
        }
        return initThreshold;
    }

    public static boolean isOpenAccsOnDataTask() {
        ConfigurableInfoProvider provider = ConfigManager.getInstance().getConfigurableInfoProvider();
        if (provider == null) {
            return false;
        }
        String s = provider.getOrangeSpConfig("im_accs_config_enable_push_direct", "false",
                "im_accs_config", "enable_push_direct");
        // Only the exact lowercase "true" enables the switch; "TRUE" or null give false, unlike
        // the parseBoolean checks elsewhere.
        return "true".equals(s);
    }
}
