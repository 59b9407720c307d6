/*
 * Builds a device-trace request: the constructor fixes the API name and version and turns off
 * retries, and reportDeviceInfo gathers device, locale, screen and login values and stores each as
 * a header, returning the same object so it can be sent. The response data is kept as its JSON
 * text.
 */
package com.alibaba.aliexpress.seller.belverel;

import android.content.Context;
import android.os.Build;

import common.seller.base.core.device.DensityUtil;
import common.center.base.core.account.login.LoginManager;
import common.center.base.core.kit.i18n.language.LanguageUtil;
import common.center.base.core.kit.runtime.app.AppRuntimeUtils;
import common.center.base.core.kit.log.LogUtil;
import common.center.base.core.kit.region.country.CountryConfig;

import com.alibaba.aliexpress.seller.header.AeBelveRel;
import com.global.seller.center.foundation.alilogin.pojo.LoginInfo;

import org.json.JSONObject;

/**
 * 上报设备信息到埋点服务 mtop.aliexpress.member.device.trace
 */
public class NsDeviceInfo extends AeBelveRel<String> {

    public static final String KEY_ACCEPT_PUSH_MESSAGE = "acceptPushMessage";
    public static final String KEY_CARRIER = "carrier";
    public static final String KEY_CLIENT_NAME = "clientName";
    public static final String KEY_CLIENT_VERSION = "clientVersion";
    public static final String KEY_COUNTRY = "country";
    public static final String KEY_DPI = "dpi";
    public static final String KEY_LANGUAGE = "language";
    public static final String KEY_LIFECYCLE = "lifecycle";
    public static final String KEY_LOGIN_ID = "loginId";
    public static final String KEY_OS_NAME = "osName";
    public static final String KEY_OS_VERSION = "osVersion";
    public static final String KEY_PHONE_NUMBER = "phoneNumber";
    public static final String KEY_ROM_NAME = "romName";
    public static final String KEY_SCREEN_HEIGHT = "screenHeight";
    public static final String KEY_SCREEN_WIDTH = "screenWidth";
    public static final String KEY_SHARE_ADDRESS_LIST = "shareAddressList";
    public static final String KEY_SHARE_POSITION = "sharePosition";
    public static final String KEY_TIMEZONE = "timezone";
    public static final String KEY_APP_LANGUAGE = "appLanguage";
    public static final String KEY_DEVICE_MODE = "deviceMode";

    public NsDeviceInfo() {
        super("mtop.aliexpress.member.device.trace", "1.0");
        retryable = false;
    }

    /**
     * Sent as the lifecycle header through name(), so renaming a constant changes the value the
     * server receives.
     */
    public enum LifeCycle {
        install, open, login, logout
    }

    public NsDeviceInfo reportDeviceInfo(LifeCycle lifecycle) {
        Context context = AppRuntimeUtils.getContext();
        String carrier = DensityUtil.getCarrier(context);
        String clientName = DensityUtil.getClientName(context);
        String clientVersion = DensityUtil.getClientVersion(context);
        String country = CountryConfig.getCountryCode();
        String language = DensityUtil.getLanguage();
        String deviceMode = DensityUtil.getDeviceMode();
        String dpi = DensityUtil.getDpi(context);
        // The SDK field is the API level as a string, such as "30", not a release name.
        String osVersion = Build.VERSION.SDK;
        // Joins the app locale's language with the configured country code, so "en" and "US" give
        // "en_US"; the country need not be the locale's own.
        String appLang = LanguageUtil.getCurrentLocale().getLanguage() + "_" + CountryConfig.getCountryCode();
        String screenHeight = DensityUtil.getScreenHeight(context);
        String screenWidth = DensityUtil.getScreenWidth(context);
        String timezone = DensityUtil.getTimezone();
        String loginId = getLoginId();

        // Push acceptance, address sharing and position sharing are fixed answers, and phone
        // number and ROM name are always sent empty.
        putHeader(KEY_ACCEPT_PUSH_MESSAGE, "Y");
        putHeader(KEY_CARRIER, carrier);
        putHeader(KEY_CLIENT_NAME, clientName);
        putHeader(KEY_CLIENT_VERSION, clientVersion);
        putHeader(KEY_COUNTRY, country);
        putHeader(KEY_DEVICE_MODE, deviceMode);
        putHeader(KEY_DPI, dpi);
        putHeader(KEY_LANGUAGE, language);
        putHeader(KEY_LIFECYCLE, lifecycle.name());
        putHeader(KEY_LOGIN_ID, loginId);
        putHeader(KEY_OS_NAME, "Android");
        putHeader(KEY_OS_VERSION, osVersion);
        putHeader(KEY_PHONE_NUMBER, "");
        putHeader(KEY_ROM_NAME, "");
        putHeader(KEY_SCREEN_HEIGHT, screenHeight);
        putHeader(KEY_SCREEN_WIDTH, screenWidth);
        putHeader(KEY_SHARE_ADDRESS_LIST, "N");
        putHeader(KEY_SHARE_POSITION, "Y");
        putHeader(KEY_TIMEZONE, timezone);
        putHeader(KEY_APP_LANGUAGE, appLang);

        return this;
    }

    /**
     * Any Throwable from the login manager is logged and treated as no login, so a logged-out or
     * failing state sends an empty loginId.
     */
    private String getLoginId() {
        LoginInfo loginInfo = null;
        try {
            loginInfo = LoginManager.getInstance().getLoginInfo();
        } catch (Throwable e) {
            LogUtil.logError("AeBelveRel", e);
        }
        return loginInfo == null ? "" : loginInfo.loginId;
    }

    /**
     * A null data object gives an empty string instead of null.
     */
    @Override
    public String parseData(JSONObject data) {
        return (data != null) ? data.toString() : "";
    }
}
