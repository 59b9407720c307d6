/*
 * Decides which domain a named API should be sent to. getMigrationDomain checks, in order, a fixed
 * host for the configuration API itself chosen by environment, a per-API value from remote config,
 * and the API list in the stored MigrationModel. The model comes from preferences through
 * loadCachedConfig or from fetchConfig, whose successful response is persisted and then parsed.
 * Reads and writes of the model are guarded by the instance lock.
 */
package com.alibaba.aliexpress.seller.migration;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import common.center.base.core.account.params.RequestParamsHelper;
import common.center.base.core.kit.runtime.EnvPreferences;
import common.seller.base.core.RemoteConfigManager;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.middleware.kit.env.EnvConfig;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MigrationConfiguration {

    /**
     * The instance is created when the holder class is first loaded, which gives lazy, thread-safe
     * initialisation without extra locking.
     */
    public static class SingletonHolder {
        private static final MigrationConfiguration INSTANCE = new MigrationConfiguration();

        private SingletonHolder() {
        }

        public static MigrationConfiguration getInstance() {
            return INSTANCE;
        }
    }

    private static final String TAG = "MigrationConfiguration";

    private static final String MIGRATION_API = "mtop.ae.merchant.platform.mtop.migration.conf";
    private static final String CONFIG_KEY = "migration.conf";
    private static final String VERSION_KEY = "version";
    private static final String PROD_HOST = "seller-acs.bralelix.com";
    private static final String PRE_HOST = "pre-seller-acs.bralelix.com";
    private static final String PRE_HOST_BACKUP = "pre-seller-acs.bralelix.com";
    private static final int ENV_ONLINE = 0;
    private static final int ENV_PRE = 1;

    private MigrationModel model;

    /**
     * Static bridge used by the response listener to store a downloaded configuration.
     */
    public static void updateConfiguration(MigrationConfiguration instance, String targetConfig) {
        instance.saveConfig(targetConfig);
    }

    /**
     * Check migrate apis.
     *
     * @param model   model
     * @param mtopApi mtopApi
     * @return migrate domain.
     */
    private String findDomain(@Nullable MigrationModel model, @NonNull String mtopApi) {
        // Null when the model or either field is missing; names match ignoring case and every
        // listed API shares one domain, so with apis ["a.b.c"] a lookup of "A.B.C" returns
        // migrationDomain.
        if (model == null || model.migrationApis == null || model.migrationDomain == null) {
            return null;
        }
        for (String api : model.migrationApis) {
            if (mtopApi.equalsIgnoreCase(api)) {
                return model.migrationDomain;
            }
        }
        return null;
    }

    public static MigrationConfiguration getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Only the configuration API gets a fixed host, the pre host for any environment type other
     * than online, so its own download is never redirected by remote config or the model.
     */
    private String resolveHost(String api) {
        if (MIGRATION_API.equalsIgnoreCase(api)) {
            if (EnvConfig.getEnvType() != ENV_ONLINE) {
                return PRE_HOST;
            } else {
                return PROD_HOST;
            }
        }
        return null;
    }

    /**
     * Null until a model has been loaded or fetched; fetchConfig sends this as the version
     * parameter.
     */
    private String getVersion() {
        synchronized (this) {
            if (model != null) {
                return model.version;
            }
        }
        return null;
    }

    /**
     * The string is written to preferences first and parsed only after a successful write, so a
     * failed write leaves the in-memory model unchanged; a parse error reaches the caller.
     */
    private void saveConfig(String config) {
        if (TextUtils.isEmpty(config))
            return;
        boolean saveSuc = EnvPreferences.getInstance().putString(CONFIG_KEY, config);
        if (saveSuc) {
            synchronized (this) {
                model = JSON.parseObject(config, MigrationModel.class);
            }
        }
    }

    /**
     * @param mtopApi mtopApi name.
     * @return migrate domain.
     */
    public String getMigrationDomain(String mtopApi) {
        if (TextUtils.isEmpty(mtopApi))
            return null;
        String host = resolveHost(mtopApi);
        if (!TextUtils.isEmpty(host)) {
            return host;
        }

        // A remote config value wins over the downloaded model for the same API.
        synchronized (this) {
            String domain = RemoteConfigManager.getInstance().getString(mtopApi);
            if (!TextUtils.isEmpty(domain)) {
                Log.d(TAG, "migration api by orange : " + mtopApi + " domain " + domain);
                return domain;
            }

            domain = findDomain(model, mtopApi);
            if (!TextUtils.isEmpty(domain)) {
                Log.d(TAG, "migration api by server api : " + mtopApi + " domain " + domain);
                return domain;
            }
            return null;
        }
    }

    /**
     * If a api migratable.
     *
     * @param mtopApi mtopApi
     * @return if may migrate.
     */
    public boolean isMigratable(final String mtopApi) {
        // Only the configuration API is excluded, compared ignoring case.
        return !MIGRATION_API.equalsIgnoreCase(mtopApi);
    }

    /**
     * Restores the last saved configuration; a missing or empty cache leaves the current model as
     * it is.
     */
    public void loadCachedConfig() {
        String cachedConfig = EnvPreferences.getInstance()
                .getString(CONFIG_KEY, null);
        if (!TextUtils.isEmpty(cachedConfig)) {
            synchronized (this) {
                model = JSON.parseObject(cachedConfig, MigrationModel.class);
            }
        }
    }

    /**
     * Asks the server for a configuration, sending the current version; an error response is only
     * logged.
     */
    public void fetchConfig() {
        Log.d(TAG, "migration request start");
        Map<String, String> param = new HashMap<>();
        RequestParamsHelper.appendCommonParams(param);
        param.put(VERSION_KEY, getVersion());
        NetUtil.requestMtop(MIGRATION_API, param, new AbsMtopListener() {
            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject data) {
                Log.d(TAG, "migration request fail");
            }

            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject data) {
                try {
                    Log.d(TAG, "migration request success");
                    // The response's "model" object is saved as its JSON text; exceptions, for
                    // example from null data, are swallowed.
                    JSONObject model = data.optJSONObject("model");
                    if (model != null) {
                        MigrationConfiguration.updateConfiguration(MigrationConfiguration.this, model.toString());
                    }
                } catch (Exception e) {
                    // ignore.
                }
            }
        });
    }
}
