package app.config7

import env.AppSettingsProvider
import app.language.SellerLanguageManager

/**
 * Only the language comes from SellerLanguageManager; every other setting returns an empty string.
 */
class AppInfoProvider : AppSettingsProvider {
    override fun getAppLanguage(): String {
        return SellerLanguageManager.getInstance().appLanguage
    }

    override fun getAppCurrencyCode(): String {
        return ""
    }

    override fun getCountryCode(): String {
        return ""
    }

    override fun getChannel(): String {
        return ""
    }

    override fun getVersionName(): String {
        return ""
    }

    override fun getSource(): String {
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
