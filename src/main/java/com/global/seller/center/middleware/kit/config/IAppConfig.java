/*
 * Declares per-app feature switches and settings read by shared code: which tutorials to show,
 * whether to use https, IM, QA, the login SDK and the wallet, which settings page variant applies,
 * where the country list comes from, and the project name.
 */
package com.global.seller.center.middleware.kit.config;

import java.util.List;

public interface IAppConfig {
    /**
     * 开启tutorial教程
     */
    int[] getTutorials();

    /**
     * 是否启动https
     */
    boolean isHttps();

    /**
     * country list 是否从网络加载
     */
    boolean loadCountryFromNet();

    /**
     * 是否需要IM
     */
    boolean hasIM();

    /**
     * 是否需要QA
     */
    boolean hasQa();

    /**
     * 是否采用loginSdk 登录的项目
     */
    boolean isUseLoginSdk();

    boolean isLazadaWallet();

    /**
     * 默认 country list
     */
    List<String> getDefaultCountryList();

    /**
     * 不同语言用不同的 code
     */
    boolean getLanguageByCode();

    boolean isLazadaSettingPage();

    boolean isDarazSettingPage();

    boolean isTaiwanSettingPage();

    String getProjectName();
}
