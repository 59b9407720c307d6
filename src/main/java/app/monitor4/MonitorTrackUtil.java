/*
 * Adds real-time monitoring keys to tracking parameter maps when a stored remote config selects
 * the event, page and item. The first isMonitorEnabled call registers a receiver for
 * "biz_monitor_config_update". In the main process it also registers an OrangeConfig listener that
 * saves changed config to SharedPreferences and sends that broadcast; the receiver then re-reads
 * "isOpen" into switchState and empties configCache. loadConfigCache rebuilds configCache from the
 * saved JSON whenever it is empty and switchState is "true", sampling each rule per device.
 * addRealtimeParamsIfMonitored finds the matching rule and calls addRealtimeParams, which writes
 * the __rtm_* keys.
 */
package app.monitor4;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bralelix.service.utils.NumberFormatUtil;
import com.bralelix.service.utils.ProcessHelper;
import com.bralelix.service.utils.StringUtils;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import appcontext.AppContextHolder;
import y5.ConfigUtils;

public class MonitorTrackUtil {

    /**
     * Set by setSpm and cleared by resetSpm; non-empty values are copied into __rtm_spm_url and
     * __rtm_spm_pre.
     */
    public static String spmUrl = "";
    public static String spmPre = "";
    /**
     * Rules keyed event type → page key as written in the config → item key. An empty map means
     * not yet built, so loadConfigCache rebuilds it on its next call; the config receiver swaps in
     * an empty map to force that.
     */
    public static volatile ConcurrentHashMap<String, Map<String, Map<String, MonitorRule>>> configCache = new ConcurrentHashMap<>();
    public static BroadcastReceiver configReceiver;
    /**
     * Null until isMonitorEnabled first runs. Callers compare it with "true", so any other value
     * turns monitoring off; loadConfigString sets "false" whenever no config is stored.
     */
    public static String switchState = null;

    /**
     * Sets the spm.
     *
     * @param spmb spmb值
     * @param spmc spmc值
     */
    public static void setSpm(String spmb, String spmc) {
        spmUrl = spmb;
        spmPre = spmc;
    }

    /**
     * Resets the spm url and the spm pre.
     */
    public static void resetSpm() {
        spmUrl = "";
        spmPre = "";
    }

    /**
     * Returns params untouched when biz is empty, or when an exact event/page/item rule exists and
     * is disabled; an "all" rule is not checked here. Otherwise it fills the keys, creating a map
     * if params is null. An exception is logged and the map is returned with the keys added so
     * far.
     */
    public static Map<String, String> addRealtimeParams(String biz, String pageName, String itemKey, String eventType, Map<String, String> params) {
        try {
            if (TextUtils.isEmpty(biz)) {
                return params;
            }

            if (params == null) {
                params = new HashMap<String, String>();
            }

            // Config page keys carry the "Page_" prefix, so "home" is looked up, and later sent as
            // __rtm_page, as "Page_home".
            String key = pageName.startsWith("Page_") ? pageName : ("Page_" + pageName);
            // With a null cache (switch off, no seed or no stored config) no rule can veto, so the
            // keys are still added.
            if (loadConfigCache() != null && loadConfigCache().containsKey(eventType)) {
                if (loadConfigCache().get(eventType).containsKey(key)) {
                    if (loadConfigCache().get(eventType).get(key).containsKey(itemKey)) {
                        MonitorRule rule = loadConfigCache().get(eventType).get(key).get(itemKey);
                        if (rule != null && !rule.enabled) {
                            return params;
                        }
                    }
                }
            }

            if (!TextUtils.isEmpty(biz)) {
                params.put("__rtm_biz", biz);
            }
            String userId = AppContextHolder.getUserId();
            if (!TextUtils.isEmpty(userId)) {
                params.put("__rtm_uid", userId);
            }
            if (!TextUtils.isEmpty(pageName)) {
                params.put("__rtm_page", key);
            }

            if (!TextUtils.isEmpty(eventType)) {
                // Only these three codes set __rtm_type; any other event type leaves it out.
                switch (eventType) {
                    case "2101":
                        params.put("__rtm_type", "biz_click_event");
                        break;
                    case "2201":
                        params.put("__rtm_type", "biz_exposure_event");
                        break;
                    case "19999":
                        params.put("__rtm_type", "biz_custom_event");
                        break;
                    default:
                        break;
                }
            }

            if (!TextUtils.isEmpty(spmPre)) {
                params.put("__rtm_spm_pre", spmPre);
            }

            if (!TextUtils.isEmpty(spmUrl)) {
                params.put("__rtm_spm_url", spmUrl);
            }

            // Marker that makes addRealtimeParamsIfMonitored skip a map that has already been
            // through here.
            params.put("__is_realtime_monitor", "1");

        } catch (Exception e) {
            Log.e("MonitorTrackUtil", e.toString());
        }
        return params;
    }

    /**
     * Adds the keys only when all three arguments are non-empty, monitoring is "true" and
     * configCache has rules for this event and page. An exact itemKey entry wins, and the page's
     * "all" entry is used only when no exact entry exists. For example, with "banner" disabled and
     * "all" enabled under Page_home, item "banner" gets nothing and item "tab" gets the "all"
     * rule's biz.
     */
    public static Map<String, String> addRealtimeParamsIfMonitored(String pageName, String itemKey, String eventType, Map<String, String> params) {
        if (TextUtils.isEmpty(pageName) || TextUtils.isEmpty(itemKey) || TextUtils.isEmpty(eventType)) {
            return params;
        }

        if (params != null && params.containsKey("__is_realtime_monitor")) {
            return params;
        }

        if (!"true".equals(isMonitorEnabled())) {
            return params;
        }

        try {
            if (params == null) {
                params = new HashMap<String, String>();
            }

            String key = pageName.startsWith("Page_") ? pageName : ("Page_" + pageName);
            if (loadConfigCache() == null || !loadConfigCache().containsKey(eventType) || !loadConfigCache().get(eventType).containsKey(key)) {
                return params;
            }

            if (loadConfigCache().get(eventType).get(key).containsKey(itemKey)) {
                MonitorRule rule = loadConfigCache().get(eventType).get(key).get(itemKey);
                if (rule != null && rule.enabled) {
                    return addRealtimeParams(rule.biz, pageName, itemKey, eventType, params);
                }
            } else if (loadConfigCache().get(eventType).get(key).containsKey("all")) {
                MonitorRule rule = loadConfigCache().get(eventType).get(key).get("all");
                if (rule != null && rule.enabled) {
                    return addRealtimeParams(rule.biz, pageName, itemKey, eventType, params);
                }
            }

        } catch (Exception e) {
            Log.e("MonitorTrackUtil", e.toString());
        }

        return params;
    }

    /**
     * biz is sent as __rtm_biz; enabled starts true and is cleared only when the device's sample
     * value exceeds the entry's threshold.
     */
    public static class MonitorRule {
        public String biz = "";
        public boolean enabled = true;
    }

    /**
     * Returns null when nothing is stored and "" if reading fails. Either empty result sets
     * switchState to "false", which turns monitoring off and makes loadConfigCache return null.
     */
    public static String loadConfigString() {
        String result = "";
        try {
            SharedPreferences sp = AppContextHolder.getContext().getSharedPreferences("ae_android_biz_monitor_config", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
            result = sp.getString("ae_android_biz_monitor_config_key", null);
        } catch (Exception e) {
            Log.e("MonitorTrackUtil", e.toString());
        }

        if (TextUtils.isEmpty(result)) {
            switchState = "false";
        }

        return result;
    }

    /**
     * Builds configCache only while it is null or empty. It returns null instead when switchState
     * is not "true", the config seed is empty or nothing is stored. A built cache is returned as
     * is, so rules and sampling stay fixed until the cache is emptied.
     */
    public static synchronized ConcurrentHashMap<String, Map<String, Map<String, MonitorRule>>> loadConfigCache() {
        if (configCache == null || configCache.size() == 0) {

            if (!"true".equals(switchState)) {
                return null;
            }

            String orangeJsonStr = "";
            int userHash = 0;
            final String orangeUserDeviceId = ConfigUtils.getConfigSeed(AppContextHolder.getContext());
            if (TextUtils.isEmpty(orangeUserDeviceId)) {
                return null;
            }
            //采样值：种子哈希取绝对值后对10000取模
            userHash = orangeUserDeviceId.hashCode();
            userHash = userHash < 0 ? -userHash : userHash;
            // For example, a hash of -123456 becomes 123456 and then 3456.
            userHash = userHash % 10000;

            orangeJsonStr = loadConfigString();

            if (TextUtils.isEmpty(orangeJsonStr)) {
                return null;
            }

            HashMap<String, String> orangeMap = parseConfigMap(orangeJsonStr);

            if (orangeMap != null) {
                // Each event-type value looks like {"cart": {"Page_home": ["banner|3000",
                // "all"]}}, that is biz → page key → items with an optional threshold; inner
                // values of another type are skipped below.
                for (String eventType : orangeMap.keySet()) {

                    if (!NumberFormatUtil.isNumeric(eventType)) {
                        //eventType 不为数字，暂时不是抓取的字段.
                        continue;
                    }

                    // parseConfigMap kept each value as JSON text, so it is parsed again here.
                    JSONObject orangeNewMap= JSON.parseObject(orangeMap.get(eventType));

                    for (String biz : orangeNewMap.keySet()) {

                        if (!(orangeNewMap.get(biz) instanceof JSONObject)) {
                            continue;
                        }

                        JSONObject newUrlRuleMap = orangeNewMap.getJSONObject(biz);
                        for (String pageName : newUrlRuleMap.keySet()) {

                            if (!(newUrlRuleMap.get(pageName) instanceof JSONArray)) {
                                continue;
                            }

                            JSONArray eventTypeList = newUrlRuleMap.getJSONArray(pageName);
                            for (Object eventItem : eventTypeList) {

                                if (eventItem instanceof String) {
                                    String eventTypeResult = (String) eventItem;
                                    // Part 0 is the item key and an optional numeric part 1 is the
                                    // sample threshold; without a threshold the rule stays
                                    // enabled.
                                    String[] eventDimen = eventTypeResult.split("\\|");

                                    if (configCache == null) {
                                        configCache = new ConcurrentHashMap<>();
                                    }

                                    if (!configCache.containsKey(eventType)) {
                                        configCache.put(eventType, new HashMap<>());
                                    }

                                    if (!configCache.get(eventType).containsKey(pageName)) {
                                        configCache.get(eventType).put(pageName, new HashMap<>());
                                    }

                                    MonitorRule monitorRule = new MonitorRule();
                                    monitorRule.biz = biz;

                                    if (eventDimen.length > 1 && NumberFormatUtil.isNumeric(eventDimen[1])) {
                                        try {
                                            int dimenInt = Integer.parseInt(eventDimen[1]);
                                            // A device stays enabled while its sample value is at
                                            // most the threshold: with 3456, "banner|3000" is
                                            // disabled and "banner|5000" stays enabled.
                                            if (userHash > dimenInt) {
                                                monitorRule.enabled = false;
                                            }
                                        } catch (Exception e) {
                                            Log.e("MonitorTrackUtil", e.toString());
                                        }
                                    }

                                    // A later entry for the same event, page and item, for example
                                    // under another biz, replaces the earlier one.
                                    configCache.get(eventType).get(pageName).put(eventDimen[0], monitorRule);
                                }
                            }
                        }
                    }
                }
            }
        }
        return configCache;
    }

    /**
     * On the first call it registers the receiver and, in the main process only, the remote
     * listener. It then sets switchState to "true", or to "false" if nothing is stored, or to the
     * stored "isOpen" value. Later calls return switchState as the receiver keeps it updated.
     */
    public static synchronized String isMonitorEnabled() {
        if (switchState == null) {
            registerConfigReceiver();
            if (shouldListenConfig()) {
                OConfigListener orangeDemListener = new OConfigListener() {
                    @SuppressLint("ApplySharedPref")
                    @Override
                    public void onConfigUpdate(String namespace, Map<String, String> configs) {
                        if (StringUtils.isEqual("ae_android_biz_monitor_config", namespace)) {
                            try {
                                String configJson = JSON.toJSONString(OrangeConfig.getInstance().getConfigs("ae_android_biz_monitor_config"));
                                String mConfigJson = loadConfigString();
                                // Only a non-empty config that differs from the stored text is
                                // saved and broadcast, so unchanged updates trigger no rebuild.
                                if (!TextUtils.isEmpty(configJson) && !configJson.equals(mConfigJson)) {
                                    SharedPreferences sp = AppContextHolder.getContext().getSharedPreferences("ae_android_biz_monitor_config", Context.MODE_PRIVATE);
                                    // commit writes synchronously, so the text is saved before
                                    // receivers re-read it on the broadcast.
                                    sp.edit().putString("ae_android_biz_monitor_config_key", configJson).commit();

                                    Intent intent = new Intent("biz_monitor_config_update");
                                    intent.setPackage(AppContextHolder.getContext().getPackageName());
                                    AppContextHolder.getContext().sendBroadcast(intent);
                                }
                            } catch (Exception e) {
                                Log.e("MonitorTrackUtil", e.toString());
                            }
                        }
                    }
                };
                OrangeConfig.getInstance().registerListener(new String[]{"ae_android_biz_monitor_config"}, orangeDemListener, false);
            }

            switchState = "true";

            String orangeJsonStr = loadConfigString();
            if (!TextUtils.isEmpty(orangeJsonStr)) {
                Map<String, String> orangeMap = parseConfigMap(orangeJsonStr);
                if (orangeMap.containsKey("isOpen")) {
                    switchState = orangeMap.get("isOpen");
                }
            }
        }

        return switchState;
    }

    /**
     * An empty map makes the next loadConfigCache call rebuild the cache; the method is
     * synchronized with loadConfigCache so a swap cannot land mid-build.
     */
    public static synchronized ConcurrentHashMap setConfigCache(ConcurrentHashMap cache) {
        configCache = cache;
        return cache;
    }

    /**
     * In each process that calls this, the receiver re-reads the stored config on every update
     * broadcast. It sets switchState from "isOpen" (or "true" if that key is absent) and empties
     * configCache, so the next lookup rebuilds rules and sampling. With nothing stored it returns
     * early, after loadConfigString has already set "false".
     */
    public static void registerConfigReceiver() {
        if (configReceiver == null) {
            configReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String cacheString = loadConfigString();

                    if (TextUtils.isEmpty(cacheString)) {
                        return;
                    }

                    HashMap<String, String> cacheMap = parseConfigMap(cacheString);
                    if (cacheMap != null && cacheMap.containsKey("isOpen")) {
                        switchState = cacheMap.get("isOpen");
                    } else {
                        switchState = "true";
                    }

                    setConfigCache(new ConcurrentHashMap<String, Map<String, Map<String, MonitorRule>>>());
                }
            };
            IntentFilter intentFilter = new IntentFilter("biz_monitor_config_update");
            // Android 13+ 接收器需要指定是否导出
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                AppContextHolder.getContext().registerReceiver(configReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                AppContextHolder.getContext().registerReceiver(configReceiver, intentFilter);
            }

        }

    }

    /**
     * Flattens one level of a JSON object to key → text, so nested objects become JSON strings and
     * {"isOpen": true} gives "true". On a parse error it logs and returns what was added so far,
     * never null.
     */
    public static HashMap<String, String> parseConfigMap(String orangeJsonStr) {
        HashMap<String, String> orangeMap= new HashMap<>();
        try {
            JSONObject orangeNewMap= JSON.parseObject(orangeJsonStr);
            for (String key : orangeNewMap.keySet()) {
                orangeMap.put(key, orangeNewMap.getString(key));
            }
        } catch (Exception e) {
            Log.e("MonitorTrackUtil", e.toString());
        }
        return orangeMap;
    }

    /**
     * Only the main process registers the remote listener; other processes learn of updates
     * through the broadcast.
     */
    public static boolean shouldListenConfig() {
        return ProcessHelper.isMainProcess(AppContextHolder.getContext());
    }

}
