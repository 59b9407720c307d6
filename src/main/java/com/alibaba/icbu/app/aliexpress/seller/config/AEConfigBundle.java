/*
 * Reacts to app lifecycle callbacks by configuring shared singletons. On login it sets the country
 * on the IM config and on the cloud config manager. On task initialization it acts on three queue
 * indices: index 1 reports a map of client parameters, index 3 builds an AEMessageConfig and runs
 * its IM SDK setup, and index 4 installs an assets-backed resource provider and a default WebView
 * adapter. Any other index, and the attach and create callbacks, do nothing beyond the base class.
 */
package com.alibaba.icbu.app.aliexpress.seller.config;

import common.aliexpress.seller.app.main.module.bridge.AssetsResourceProvider;
import common.aliexpress.seller.app.main.module.bridge.DefaultWebViewAdapter;
import common.global.seller.center.framework.plugin.bundle.BaseBundle;
import common.global.seller.center.framework.plugin.bundle.ConfigManager2;
import common.global.seller.center.framework.plugin.report.ConfigReporter;
import common.global.seller.center.framework.util.VersionUtils;
import common.global.seller.center.utils.locale.language.LanguageUtil;
import common.global.seller.center.utils.region.country.CountryConfig;
import common.global.seller.center.utils.runtime.context.AppRuntimeUtils;
import common.im.sdk.config.ImConfig;

import com.global.seller.center.foundation.plugin.bridge.LazadaResourceAdapter;
import com.global.seller.center.foundation.plugin.bridge.LazadaWebViewApiAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * Bundle初始化，用于各种参数的初始化
 */

public class AEConfigBundle extends BaseBundle {

    @Override
    public String getName() {
        return "AEConfigBundle";
    }

    @Override
    public void attachBaseContext() {
    }

    @Override
    public void onAppCreate() {
    }

    @Override
    public void onLogin(String currentAccount) {
        //初始化IM配置
        ImConfig.getInstance().setCountry(CountryConfig.getImCountry());
        //初始化云配配置
        ConfigManager2.getInstance().init(CountryConfig.getConfigCountry());
    }

    /**
     * 按任务类型初始化：1 上报客户端参数，3 初始化IM sdk，4 注册资源及WebView适配器
     */
    @Override
    public void onTaskInit(int queueIndex) {
        // The base class handling runs first for every index, before any of the branches below.
        super.onTaskInit(queueIndex);
        if (queueIndex == 1) {
            Map<String, String> extendParams = new HashMap<>();
            extendParams.put("product", "aesellerandroidclient");
            extendParams.put("channel", "mobile");
            // Version code and version name are both read through the context returned by
            // AppRuntimeUtils.getContext().
            extendParams.put("verCode", String.valueOf(VersionUtils.getVersionCode(AppRuntimeUtils.getContext())));
            // "_lang" and "language" carry the same value, the language part of the current
            // locale, for example "en" for an English locale.
            extendParams.put("_lang", LanguageUtil.getCurrentLocale().getLanguage());
            extendParams.put("language", LanguageUtil.getCurrentLocale().getLanguage());
            extendParams.put("clientName", "aesellerandroidclient");
            extendParams.put("clientVersion", String.valueOf(VersionUtils.getVersionName(AppRuntimeUtils.getContext())));
            ConfigReporter.report(extendParams);
        } else if (queueIndex == 4) {
            // The provider reads resources from the app's AssetManager and is handed to the
            // resource adapter singleton.
            AssetsResourceProvider resourceAdapter = new AssetsResourceProvider(AppRuntimeUtils.getContext().getAssets());
            LazadaResourceAdapter.getInstance().setResourceAdapter(resourceAdapter);
            LazadaWebViewApiAdapter.setDelegateAdapter(new DefaultWebViewAdapter());
        } else if (queueIndex == 3) {
            AEMessageConfig aeMsgCfg = new AEMessageConfig();
            aeMsgCfg.initImSdk();
        }
    }
}
