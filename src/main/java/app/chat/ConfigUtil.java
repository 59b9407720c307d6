package app.chat;

import android.text.TextUtils;

import com.taobao.message.kit.ConfigManager;

public class ConfigUtil {
    
    /**
     * Check if a feature is enabled by config key
     * @param key The config key name
     * @return true if the config value is "1", false otherwise
     */
    public static boolean isFeatureEnabled(String key) {
        if (ConfigManager.getInstance().getConfigParams() != null) {
            // The stored value must be a String, or this cast throws ClassCastException.
            String value = ConfigManager.getInstance().getConfigParams().get(key);
            // Only the exact string "1" enables a feature. A missing key, "true" or "01" all read
            // as disabled.
            return !TextUtils.isEmpty(value) && "1".equals(value);
        }
        return false;
    }
    
    /**
     * Get current country code
     * @return Country code string or null
     */
    public static String getCurrentCountry() {
        // Unlike the token getters, this returns null when config params are absent.
        return ConfigManager.getInstance().getConfigParams() != null
                ? ConfigManager.getInstance().getConfigParams().get("config_param_key_cur_country")
                : null;
    }
    
    /**
     * Get access token
     * @return Access token string (empty if config params are not available)
     */
    public static String getAccessToken() {
        // Empty only when the params map is absent. A missing key still yields null.
        return ConfigManager.getInstance().getConfigParams() != null
                ? ConfigManager.getInstance().getConfigParams().get("config_param_key_access_token")
                : "";
    }
    
    /**
     * Get access key
     * @return Access key string (empty if config params are not available)
     */
    public static String getAccessKey() {
        return ConfigManager.getInstance().getConfigParams() != null
                ? ConfigManager.getInstance().getConfigParams().get("config_param_key_access_key")
                : "";
    }
}
