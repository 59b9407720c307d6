/*
 * Supplies a JSON config string and an on/off check, both read from the OrangeConfig namespace
 * message_emojis_rain_config. getConfigJson returns that namespace's "data" field, or a built-in
 * JSON default when it is absent. isEnabled compares the current country against the namespace's
 * "open" JSON array, or against a built-in two-country list. Both methods read the namespace on
 * every call and keep no state of their own.
 */
package app.chat;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 *
 * BelriLinConfig - 表情雨配置管理类
 *
 * 该类用于管理表情雨功能的配置信息，包括获取配置数据和判断功能是否启用。
 * 它从Orange配置中心获取表情雨相关的配置数据，如果配置不存在则提供默认配置。
 * 同时根据当前国家配置判断表情雨功能是否在当前地区启用。
 */
public final class BelriLinConfig {

    /**
     * While this is set and InstrumentAPI.support accepts a method's id, that method returns the
     * surgeon$dispatch result instead of running its own body.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * 获取表情雨配置的JSON字符串。
     *
     * 如果从OrangeConfig中获取不到配置，将使用预定义的默认配置。
     *
     * @return 表情雨配置的JSON字符串。
     */
    public static String getConfigJson() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "244809243")) {
            return (String) iSurgeon.surgeon$dispatch("244809243", new Object[0]);
        }
        // 从OrangeConfig中获取表情雨相关的配置数据
        Map<String, String> configs = OrangeConfig.getInstance().getConfigs("message_emojis_rain_config");
        String configValue = null;
        // 检查配置是否存在，并获取具体的数据字段
        if (configs != null) {
            // A null map leaves configValue null, and the empty check below treats a missing or
            // empty "data" field the same way.
            configValue = configs.get("data");
        }
        // 如果配置为空，则使用默认配置
        if (TextUtils.isEmpty(configValue)) {
            // The fallback is one config entry holding a keyword array and a url array, so callers
            // always get parseable JSON even when the namespace is missing.
            return "{\"config\":[{\"key\":[\"Selamat Hari Raya\",\"Aidilfitri\",\"ready\",\"tersedia\",\"Mubarak\",\"Ramadan\",\"Puasa\"],\"url\":[\"https://cdn.example/other/im/b9237d667fcf6201ddea929a789ec7cb.png\"]}]}";
        } else {
            return configValue;
        }
    }

    /**
     * 判断表情雨功能是否启用。
     *
     * 此方法检查当前的国家设置是否在预定义的列表中，以决定是否启用表情雨功能。
     *
     * @return 如果表情雨功能在当前的国家设置中启用，则返回true；否则返回false。
     */
    public static boolean isEnabled() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "954003718")) {
            return (Boolean) iSurgeon.surgeon$dispatch("954003718", new Object[0]);
        }
        Map<String, String> configs = OrangeConfig.getInstance().getConfigs("message_emojis_rain_config");
        // This is checked before the open list is consulted, so with no current country the result
        // is false whatever the config says.
        String country = ConfigUtil.getCurrentCountry();
        if (TextUtils.isEmpty(country)) {
            return false;
        }
        String openCountriesJson = null;
        if (configs != null) {
            openCountriesJson = configs.get("open");
        }
        if (TextUtils.isEmpty(openCountriesJson)) {
            // Used only when "open" is missing or empty; a present but malformed value does not
            // fall back to this list.
            openCountriesJson = "[\"id\",\"my\"]";
        }
        try {
            JSONArray openCountries = new JSONArray(openCountriesJson);
            if (openCountries.length() > 0) {
                for (int i = 0; i < openCountries.length(); i++) {
                    // Both sides are lowercased, so a country of "MY" matches the entry "my" at
                    // index 1 of the fallback list and returns true.
                    if (TextUtils.equals(country.toLowerCase(), openCountries.optString(i).toLowerCase())) {
                        return true;
                    }
                }
            }
        } catch (JSONException e) {
            // Malformed JSON is only logged, and the method then returns false.
            e.printStackTrace();
        }
        return false;
    }
}
