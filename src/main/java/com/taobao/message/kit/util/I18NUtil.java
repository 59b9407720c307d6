/*
 * Resolves the language the SDK uses from the multi-language provider in ConfigManager. It falls
 * back to English when there is no provider or the provider gives null.
 */
package com.taobao.message.kit.util;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.Language;
import com.taobao.message.kit.provider.MultiLanguageProvider;

/**
 * The language that the message SDK asks the server in: the app's language provider's, else
 * English.
 */
public class I18NUtil {

    private I18NUtil() {
    }

    public static Language getCurrentLanguage() {
        MultiLanguageProvider provider = ConfigManager.getInstance().getMultiLanguageProvider();
        Language language = provider != null ? provider.getCurrentLanguage() : null;
        return language != null ? language : Language.EN;
    }

    public static String getCurrentLanguageCode() {
        MultiLanguageProvider provider = ConfigManager.getInstance().getMultiLanguageProvider();
        String code = provider != null ? provider.getCurLanguageCode() : null;
        // A null code from the provider falls back to the code of getCurrentLanguage(). That call
        // asks the provider again and may end at English.
        return code != null ? code : getCurrentLanguage().getCode();
    }
}
