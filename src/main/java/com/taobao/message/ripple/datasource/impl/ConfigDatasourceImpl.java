/*
 * Keeps one identifier's configuration entries in a local table and refreshes them from a remote
 * setting service when the local copy is missing or too old. Every row written is stamped with the
 * cache time and the instance's update version, and its country has "_" plus the current language
 * appended. Lookups build the same probe, so only rows for this update version and language match.
 * The listener form of getConfig first tries the local row through isValid, then falls back to a
 * network request. The reply is written back through setRelation, which updates the existing row
 * or inserts a new one.
 */
package com.taobao.message.ripple.datasource.impl;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.network.IWorkThreadResultListener;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TimeStamp;
import com.taobao.message.orm_common.model.ConfigModel;
import com.taobao.message.ripple.datasource.ConfigDatasource;
import com.taobao.message.ripple.db.dao.ConfigDaoWrapper;
import com.taobao.message.ripple.network.getconfig.MtopImSettingServiceGetSettingsRequest;
import com.taobao.message.ripple.network.getconfig.MtopImSettingServiceGetSettingsResponseData;

import java.util.List;
import java.util.Map;

/**
 * Config data source, cached locally and refreshed from the remote setting service.
 */
public class ConfigDatasourceImpl implements ConfigDatasource {
    public static final String TAG = "ConfigDatasourceImpl";

    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, one day. This is computed in int arithmetic, which
     * fits, and then widened to long. isValid compares a row's age against it.
     */
    private static final long VALID_TIME = 24 * 60 * 60 * 1000;

    private String mIdentifier;

    private ConfigDaoWrapper configDaoWrapper;

    /**
     * Set on every row that addConfig or updateConfig writes, and placed in every lookup probe, so
     * rows written under another update version are not returned.
     */
    private int mUpdateVersion;

    public ConfigDatasourceImpl(String identifier, int updateVersion){
        mIdentifier = identifier;
        configDaoWrapper = new ConfigDaoWrapper(identifier);
        this.mUpdateVersion = updateVersion;
    }

    @Override
    public boolean addConfig(ConfigModel configModel){
        if (configModel == null) {
            return false;
        }
        configModel.setCacheTime(TimeStamp.getCurrentTimeStamp());
        configModel.setUpdateVersion(mUpdateVersion);
        configModel.setCountry(configModel.getCountry() + "_" + ConfigManager.getInstance().getMultiLanguageProvider().getCurrentLanguage());
       return configDaoWrapper.add(configModel, null);
    }

    @Override
    public ConfigModel getConfig(String settingType, String type, String subType, String country, int version) {
        if (TextUtils.isEmpty(settingType) || TextUtils.isEmpty(type) || TextUtils.isEmpty(subType)) {
            MessageLog.e(TAG,
                "getConfigFromDB error param"
            );
            return null;
        }
        ConfigModel configModel = new ConfigModel();

        configModel.setSettingType(settingType);
        configModel.setType(type);
        configModel.setSubType(subType);
        // The suffix is built the same way as in addConfig, so a row stored for "CN" is found
        // under "CN_en" while the language stays "en".
        configModel.setCountry(country + "_" + ConfigManager.getInstance().getMultiLanguageProvider().getCurrentLanguage());
        configModel.setVersion(version);
        configModel.setUpdateVersion(mUpdateVersion);
        // The limit is 1, so at most one row is expected back.
        List<ConfigModel> settingList = configDaoWrapper.query(configModel, 1, null);
        if (settingList == null || settingList.size() != 1) {
            return null;
        }
        configModel = settingList.get(0);
        return configModel;
    }

    @Override
    public boolean updateConfig(ConfigModel configModel) {
        if(configModel == null) {
            return false;
        }
        configModel.recordStoreChange("cacheTime", TimeStamp.getCurrentTimeStamp());
        configModel.recordStoreChange("updateVersion", mUpdateVersion);
        return configDaoWrapper.update(configModel, null);
    }

    @Override
    public void getConfig(String settingType, String type, String subType, String country, int version, GetResultListener<ConfigModel, Object> resultListener) {
        if (TextUtils.isEmpty(settingType) || TextUtils.isEmpty(type) || TextUtils.isEmpty(subType)) {
            MessageLog.e(TAG,
                "getConfig error param"
            );
            if (resultListener != null) {
                resultListener.onError(null, "error param", null);
            }
            return;
        }
        ConfigModel configModel = getConfig(settingType, type, subType, country, version);
        // A null row or one older than a day falls through to the network path.
        if (isValid(configModel)) {
            if (resultListener != null) {
                resultListener.onSuccess(configModel, null);
            }
            return;
        }

        String api
                = ConfigManager.getInstance().getEnvParamsProvider().getRemoteApis().get("get_confing_setting");
        // In debug builds a missing API registration fails loudly. In release builds the listener
        // gets an error.
        if (TextUtils.isEmpty(api)) {
            if (Env.isDebug()) {
                throw new IllegalArgumentException("get_confing_setting api not registered");
            } else {
                if (resultListener != null) {
                    resultListener.onError(null, "get_confing_setting api not registered", null);
                }
                return;
            }
        }

        MtopImSettingServiceGetSettingsRequest request = new MtopImSettingServiceGetSettingsRequest();
        request.setAPI_NAME(api);
        request.setSettingType(settingType);
        try {
            // type and subType must be numeric strings. In debug the NumberFormatException is
            // rethrown; in release the request is dropped and the listener gets an error.
            request.setSubtype(Integer.parseInt(subType));
            request.setType(Integer.parseInt(type));
        } catch (Exception e) {
            if (Env.isDebug()) {
                throw e;
            }
            if (resultListener != null) {
                resultListener.onError(null, e.toString(), null);
            }
            return;
        }
        request.setVersion(version);

        // The reply arrives in onResult. On status 200 the "responseData" entry is parsed as JSON,
        // and a non-empty result is persisted by setRelation before onSuccess. The listener
        // receives onError if parsing throws, if the data or result is empty, or if the status is
        // anything other than 200.
        ConnectionAdapterManager.instance().getConnection(1).asyncRequest(request.toRequestMap(), new IWorkThreadResultListener() {
            @Override
            public void onResult(int status, Map<String, Object> data) {
                if (200 == status) {
                    if (data != null && !data.isEmpty()) {
                        String responseData = String.valueOf(data.get("responseData"));
                        if (!TextUtils.isEmpty(responseData)) {
                            try {
                                MtopImSettingServiceGetSettingsResponseData response
                                        = JSON.parseObject(responseData, MtopImSettingServiceGetSettingsResponseData.class);
                                // A reply whose result is null or empty leaves the try block
                                // without returning and ends in the "return data empty" error
                                // below.
                                if (response != null && !TextUtils.isEmpty(response.result)) {
                                    ConfigModel result = setRelation(settingType, type, subType, version, country, response.result);
                                    if (resultListener != null) {
                                        resultListener.onSuccess(result, null);
                                    }
                                    return;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (resultListener != null) {
                                    resultListener.onError(null, e.toString(), null);
                                }
                                return;
                            }
                        }
                    }

                    if (resultListener != null) {
                        resultListener.onError(null, "Error: return data empty", null);
                    }
                } else {
                    if (resultListener != null) {
                        resultListener.onError(null, "Error:", null);
                    }
                }
            }
        });
    }

    private boolean isValid(ConfigModel configModel) {
        // Age check. With cacheTime at T, a call at T + 23 h gives a difference below 86,400,000
        // and the row is valid; at T + 25 h it is not. A cacheTime later than now gives a negative
        // difference and counts as valid.
        if (configModel == null) {
            return false;
        }
        long currentTimeStamp = TimeStamp.getCurrentTimeStamp();
        long cacheTime = configModel.getCacheTime();
        long timeDiff = (currentTimeStamp - cacheTime);
        if (timeDiff < VALID_TIME) {
            return true;
        }
        return false;
    }

    /**
     * Upserts the fetched content and returns the stored model. It returns null when settingType
     * or type is empty, though getConfig has already rejected those.
     */
    private ConfigModel setRelation(String settingType, String type, String subType, int version, String country, String content) {
        if(TextUtils.isEmpty(settingType) || TextUtils.isEmpty(type)) {
            return null;
        }

        // The lookup appends the language suffix itself. The insert branch passes the plain
        // country, because addConfig appends the suffix when it stores the row.
        ConfigModel aim = getConfig(settingType, type, subType, country, version);
        if(aim == null) {
            aim = new ConfigModel();
            aim.setSettingType(settingType);
            aim.setType(type);
            aim.setVersion(version);
            aim.setSubType(subType);
            aim.setCountry(country);
            aim.setContent(content);
            addConfig(aim);
        } else {
            // The content is recorded as a store change so that updateConfig, which adds cacheTime
            // and updateVersion, writes it with them.
            aim.recordStoreChange("content", content);
            updateConfig(aim);
        }

        MessageLog.d(TAG, "setRelation:", aim);

        return aim;
    }
}
