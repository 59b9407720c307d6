package com.taobao.message.kit.provider;

/**
 * The app's texts and language for the message SDK.
 */
public interface MultiLanguageProvider {

    String getString(String key, String defaultStr);

    Language getCurrentLanguage();

    String getCurLanguageCode();
}
