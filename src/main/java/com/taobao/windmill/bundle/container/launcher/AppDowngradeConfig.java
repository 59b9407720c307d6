/*
 * Loads two downgrade tables once, at construction, from the remote config group
 * group_windmill_downgrade: one maps an app key to a replacement URL, the other maps an app id to
 * settings whose zCacheKey entry rewrites a launch model. A missing service, an empty group or a
 * parse error leaves both flags false.
 */
package com.taobao.windmill.bundle.container.launcher;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.taobao.windmill.bundle.WML;
import com.taobao.windmill.bundle.container.core.AppCodeModel;
import com.taobao.windmill.bundle.container.core.RunMode;
import com.taobao.windmill.service.IWMLRemoteConfigService;

import java.io.Serializable;
import java.util.Map;

public class AppDowngradeConfig implements Serializable {
    private boolean nav = false;
    private boolean modify = false;
    private Map<String, String> mNavConfig;
    private Map<String, Map<String, String>> mModifyConfig;

    public AppDowngradeConfig() {
        try {
            IWMLRemoteConfigService remoteConfigService = WML.getInstance().getService(IWMLRemoteConfigService.class);
            if (remoteConfigService != null) {
                Map<String, String> groupConfigs = remoteConfigService.getConfigsByGroup("group_windmill_downgrade");
                if (groupConfigs == null || groupConfigs.isEmpty()) {
                    return;
                }
                String navConfig = groupConfigs.get("appCodeNavConfig");

                if (!TextUtils.isEmpty(navConfig)) {
                    mNavConfig = JSON.parseObject(navConfig, new TypeReference<Map<String, String>>() {
                    });
                }

                String modifyConfig = groupConfigs.get("appCodeModifyConfig");
                if (!TextUtils.isEmpty(modifyConfig)) {
                    mModifyConfig = JSON.parseObject(modifyConfig, new TypeReference<Map<String, Map<String, String>>>() {
                    });
                }

                // Flags are set only after both parses succeed, so an error in either table leaves
                // both false.
                if (mNavConfig != null && !mNavConfig.isEmpty()) {
                    nav = true;
                }
                if (mModifyConfig != null && !mModifyConfig.isEmpty()) {
                    modify = true;
                }

            }
        } catch (Exception e) {
            Log.e("windmill", "AppDowngradeConfig init error", e);
        }
    }

    public String findDowngradeUrl(String appKey) {
        // An empty key, an unloaded table or a key with no entry all give null.
        if (!TextUtils.isEmpty(appKey) && mNavConfig != null) {
            return mNavConfig.get(appKey);
        }
        return null;
    }

    public AppCodeModel modifyAppCode(AppCodeModel modifyAppCode) {
        // Null means no change applies: no model, no app id, no table, no entry for the id, or an
        // empty zCacheKey on the model or the entry.
        if (modifyAppCode == null || TextUtils.isEmpty(modifyAppCode.getAppId()) || mModifyConfig == null) {
            return null;
        }
        Map<String, String> app = mModifyConfig.get(modifyAppCode.getAppId());
        if (app == null) {
            return null;
        }
        String zCacheKey = app.get("zCacheKey");

        if (TextUtils.isEmpty(modifyAppCode.getZCacheKey()) || TextUtils.isEmpty(zCacheKey)) {
            return null;
        }

        // The literal string null drops the model to ONLINE and keeps its key; any other value
        // replaces the key, e.g. an entry with zCacheKey k2 turns a model keyed k1 into one keyed
        // k2, changed in place.
        if ("null".equals(zCacheKey)) {
            modifyAppCode.runMode = RunMode.ONLINE;
        } else {
            modifyAppCode.setZCacheKey(zCacheKey);
        }
        return modifyAppCode;
    }

    public boolean needModify() {
        return modify;
    }

    public boolean needNav() {
        return nav;
    }
}
