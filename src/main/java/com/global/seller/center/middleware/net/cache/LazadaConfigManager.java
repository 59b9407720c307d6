/*
 * Serves configuration values from the device's key-value store, which a remote Mtop fetch fills,
 * and falls back to Orange when a key has no stored value. getConfig2 reads a value and, when the
 * last fetch is over five minutes old or none has loaded yet, starts fetchRemoteConfig; the
 * fetched values only show on later reads. The fetch parses the "model" text line by line into
 * key=value pairs and writes each pair into the store.
 */
package com.global.seller.center.middleware.net.cache;

import android.os.SystemClock;

import app.storage.KvStoreManager;
import app.util3.StringUtils;
import com.global.seller.center.middleware.log.AppLog;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.DegradeMtopListener;
import com.taobao.orange.OrangeConfig;

import org.json.JSONObject;
import runtime.config.ServiceLocator;

public class LazadaConfigManager {

    /**
     * Created eagerly and returned by getInstance.
     */
    public static LazadaConfigManager instance = new LazadaConfigManager();
    public static String TAG = "LazadaConfigManager";

    /**
     * Starts at construction time, so during the first five minutes only configLoaded forces a
     * fetch; it advances only when a fetch returns non-null data.
     */
    public long lastFetchTime = SystemClock.elapsedRealtime();
    public volatile boolean configLoaded = false;
    public volatile boolean fetching = false;

    public volatile boolean remoteConfigEnabled = true;

    public String getConfig2(String group, String key, String defaultValue) {
        String config = KvStoreManager.getDefaultStore().getString(key, "");

        AppLog.logInfo(TAG,"getConfig from mtop" + config);

        // An empty stored string counts as missing; defaultValue goes only to Orange and is never
        // returned straight from the store.
        if (StringUtils.isEmpty(config)) {
            config = OrangeConfig.getInstance().getConfig(group, key, defaultValue);
            AppLog.logInfo(TAG,"getConfig from orange" + config);
        }

        // refresh from the server every 5 minutes or until a fetch has succeeded
        boolean needToPull = (SystemClock.elapsedRealtime() - lastFetchTime > 5 * 60 * 1000 || !configLoaded);
        if (needToPull) {
            fetchRemoteConfig();
            AppLog.logInfo(TAG,"getConfig need again");
        }

        return config;
    }

    public void fetchRemoteConfig() {
        if(!remoteConfigEnabled) {
            AppLog.logDebug(TAG, "not enable get config from api");
            return;
        }

        if(!ServiceLocator.getInstance().getPolicy().isMtopConfigEnabled()) {
            return;
        }

        // fetching keeps a second call from starting another request while one is in flight; both
        // callbacks clear it.
        if(fetching) {
            return;
        }

        fetching = true;

        NetUtil.sendGetRequest("mtop.lazada.lsms.config.default.get", null, new DegradeMtopListener() {
            @Override
            public void onResponseSuccess(String method, String api, JSONObject data) {
                if(data != null) {
                    lastFetchTime = SystemClock.elapsedRealtime();

                    String model = data.optString("model");
                    if(StringUtils.isNotEmpty(model)) {
                        // Lines split on LF or CRLF and are trimmed before the split at "=": "
                        // timeout = 30 " gives timeout and 30, while "a=b=c" (three parts) and
                        // "k=" (one part, as trailing empty strings are dropped) are skipped.
                        String[] kas = model.split("\\r?\\n");

                        if(kas == null || kas.length == 0) {
                            kas = model.split("\\n");
                        }

                        if(kas != null && kas.length > 0) {


                            for(String ka : kas) {
                                ka = ka.trim();
                                String[] kvp = ka.split("=");
                                if(kvp != null && kvp.length == 2) {
                                    String k = kvp[0].trim();
                                    String v = kvp[1].trim();

                                    AppLog.logInfo(TAG, "config:" + k + "=" + v);
                                    // Keys are only added or overwritten, so a key dropped from
                                    // the model keeps its earlier value in the store.
                                    KvStoreManager.getDefaultStore().putString(k, v);
                                }
                            }
                        }
                    }
                }

                fetching = false;
                // configLoaded is set even when data is null, while lastFetchTime moves only when
                // there is data.
                configLoaded = true;
            }

            @Override
            public void onResponseError(String method, String api, JSONObject data) {
                // An error leaves configLoaded and lastFetchTime unchanged, so the next getConfig2
                // call tries again if a fetch is still due.
                fetching = false;
            }
        });
    }

    public static LazadaConfigManager getInstance() {
        return instance;
    }
}
