/*
 * Keeps country-manager settings from remote config and serves them from local preferences. The
 * config listener copies each non-empty value into PreferenceManager2, and the getters read those
 * values through lazy properties. Because of this, a value written later is not seen once the
 * property has been read in this process. init stores the callback, registers the language
 * broadcast receiver only when multi-language is enabled, and then registers the config listener.
 */
package com.bralelix.framework.manager

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import app.preference.PreferenceManager2
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.bralelix.service.utils.Logger2
import com.taobao.orange.OConfigListener
import com.taobao.orange.OrangeConfig
import broadcast.BroadcastHelper

object CountryManagerUtil {

    /**
     * Set by init; until then the receiver's calls do nothing.
     */
    private var callback: CallFunction? = null

    @get:JvmName("banCountriesValue")
    private val banCountries by lazy {
        try {
            // Each entry maps country "c" to region "r". When nothing is stored, the default maps
            // ID to MY. A parse failure yields null, which means no mappings.
            JSON.parseArray(PreferenceManager2.getInstance().getString("ae_country_manager_ban_config",
                    "[{\"c\":\"ID\",\"r\":\"MY\"}]"))
        } catch (e: Throwable) {
            null
        }
    }

    private val enableMultiLang by lazy {
        PreferenceManager2.getInstance().getBoolean("enable_country_manager_multi_language", true)
    }

    private val cacheExpireTimeInterval by lazy {
        PreferenceManager2.getInstance().getLong("country_manager_new_cache_time", 86400000L)
    }

    private val languageChangedReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // One broadcast fires both callbacks back to back, with "before" always running ahead
            // of "after".
            callback?.onBeforeLanguageChange()
            callback?.onAfterLanguageChange()
        }
    }

    private fun registerLanguageReceiver(context: Context) {
        val filter = IntentFilter()
        filter.addAction("language_changed_broadcast_event")
        BroadcastHelper.getInstance(context).registerReceiver(languageChangedReceiver, filter)
    }

    private fun registerConfigListener() {
        OrangeConfig.getInstance().registerListener(arrayOf("ae_country_manager_config"),
                ManagerConfigListener, true)
    }

    fun init(context: Context, callFunction: CallFunction) {
        callback = callFunction
        if (isMultiLangEnabled()) {
            registerLanguageReceiver(context)
        }

        registerConfigListener()
    }

    fun isMultiLangEnabled(): Boolean {
        return enableMultiLang
    }

    fun getBanCountries(): JSONArray? {
        return banCountries
    }

    /**
     * 获得地区映射
     */
    fun mapCountryToRegion(country: String): String? {
        // Matches "c" case-insensitively and returns on the first hit. An empty or missing "r"
        // gives "US". No match, a null list or any exception gives null. Example: with the default
        // config, "id" maps to "MY".
        try {
            getBanCountries()?.forEach {
                if (it is JSONObject && country.equals(it.getString("c"), true)) {
                    val region = it.getString("r")
                    return if (region.isNullOrEmpty()) {
                        "US"
                    } else {
                        region
                    }
                }
            }
        } catch (e: Throwable) {
        }
        return null
    }

    private object ManagerConfigListener : OConfigListener {
        override fun onConfigUpdate(namespace: String?, args: MutableMap<String, String>?) {
            // All three keys are read from the same namespace, and any null or empty value is
            // skipped so the stored setting stays as it is.
            val enableMultiLang = OrangeConfig.getInstance().getConfig("ae_country_manager_config",
                    "enableMultiLang", null)

            val cacheExpireTimeInterval = OrangeConfig.getInstance().getConfig("ae_country_manager_config",
                    "cacheExpireTimeInterval", null)

            val banCountryConfig = OrangeConfig.getInstance().getConfig("ae_country_manager_config",
                    "banCountryConfig", null)

            Logger2.info("CountryManager",
                    "enableMultiLang:$enableMultiLang, cacheExpireTimeInterval: $cacheExpireTimeInterval")

            if (enableMultiLang != null && enableMultiLang.isNotEmpty()) {
                // toBoolean gives true only for "true" in any case; every other non-empty string
                // stores false.
                PreferenceManager2.getInstance().putBoolean("enable_country_manager_multi_language", enableMultiLang.toBoolean())
            }

            if (cacheExpireTimeInterval != null && cacheExpireTimeInterval.isNotEmpty()) {
                PreferenceManager2.getInstance().putLong("country_manager_new_cache_time", cacheExpireTimeInterval.toLong())
            }

            if (banCountryConfig != null && banCountryConfig.isNotEmpty()) {
                // Stored as raw text and parsed only when banCountries is first read.
                PreferenceManager2.getInstance().putString("ae_country_manager_ban_config", banCountryConfig)
            }
        }

    }

    interface CallFunction {
        fun onBeforeLanguageChange()
        fun onAfterLanguageChange()
    }
}
