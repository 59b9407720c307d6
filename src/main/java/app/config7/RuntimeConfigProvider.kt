/*
 * Answers the app settings that the env provider interface asks for. The language is read from
 * SellerLanguageManager on each call, so a change shows on the next call. Location, currency and
 * site values come back as empty strings, never null. The context is the one ProviderUtils2 gives
 * for this provider.
 */
package app.config7

import android.content.Context
import env.AppSettingsProvider
import env.ProviderUtils2
import app.language.SellerLanguageManager

/**
 * Only the language comes from SellerLanguageManager; every other setting returns an empty string.
 */
class RuntimeConfigProvider : AppSettingsProvider {
    override fun getContext(): Context = ProviderUtils2.getContext(this)

    override fun getAppLanguage(): String {
        return SellerLanguageManager.getInstance().appLanguage
    }

    override fun getAppCurrencyCode(): String {
        return ""
    }

    override fun getAppCountryCode(): String {
        return ""
    }

    override fun getAppRegion(): String {
        return ""
    }

    override fun getAppLocale(): String {
        return ""
    }

    override fun getAppSite(): String {
        return ""
    }

    override fun getState(): String {
        return ""
    }

    override fun getCity(): String {
        return ""
    }

    override fun getZipCode(): String {
        return ""
    }
}
