/*
 * Keeps three image-strategy switches from a remote config namespace and mirrors them into the
 * app's default SharedPreferences. init must run first. Until then, readFlag returns the caller's
 * default and writeFlag does nothing. init reads the config map once, holds the CDN-host switch in
 * memory, and saves whichever keys are present. It then registers ConfigListener, which repeats
 * these steps on each update and also passes two of the switches to the image loader.
 */
package com.bralelix.imagestrategy.util

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import app.config4.ConfigManager2
import app.config4.ConfigMapListener
import app.image.track.ImageLoader as Painter
import java.util.concurrent.atomic.AtomicBoolean

object ImageStrategyConfig2 {
    private const val KEY_SKIP_IMAGE_STRATEGY = "skipImageStrategy"
    private const val KEY_IMAGE_DOMAIN_SHARING = "imageDomainSharing"
    private const val DEFAULT_PREF_FOR_IS_CDN_NEW_HOST = "image_strategy_image_cdn_new_host"
    @Volatile
    private var preferences: SharedPreferences? = null
    @Volatile
    private var cdnNewHost : Boolean? = null

    private val initialized = AtomicBoolean(false)

    fun readFlag(key : String, defaultValue : Boolean) : Boolean{
        return preferences?.getBoolean(key,defaultValue) ?: defaultValue
    }

    fun init(context: Context) {
        // Only the first caller gets past compareAndSet, so a second init neither reloads
        // preferences nor registers the listener again.
        if (!initialized.compareAndSet(false, true)) return
        preferences = PreferenceManager.getDefaultSharedPreferences(context.applicationContext)
        val configs = ConfigManager2.getConfigs2("android_image_strategy_config")
        //读取本地缓存或config的configResult
        cdnNewHost = configs?.get("image_cdn_new_host")?.let {
            // Only the exact string "true" maps to true, so values such as "TRUE" or "1" yield
            // false.
            it == "true"
        }
        //将configResult保存到sharedPreference
        when (val value = cdnNewHost) {
            // When the config lacks the key, the value saved by an earlier run is used, or false
            // if none was saved.
            null -> cdnNewHost = readFlag(DEFAULT_PREF_FOR_IS_CDN_NEW_HOST, false)
            else -> {
                writeFlag(DEFAULT_PREF_FOR_IS_CDN_NEW_HOST, value)
            }
        }
        // null 表示 config 未配该 key，保留本地既有值，与 cdn_new_host 的 null→readFlag 兜底语义一致。
        configs?.get("skip_image_strategy")?.let { writeFlag(KEY_SKIP_IMAGE_STRATEGY, it == "true") }
        configs?.get("image_domain_sharing")?.let { writeFlag(KEY_IMAGE_DOMAIN_SHARING, it == "true") }
        //监听变化
        ConfigManager2.getConfigsWithListener("android_image_strategy_config", ConfigListener)
    }

    fun getCdnNewHost(): Boolean {
        return cdnNewHost ?: false
    }

    private object ConfigListener : ConfigMapListener {
        override fun onConfigUpdate(ns: String?, configs: Map<String, String>?) {
            if ("android_image_strategy_config" == ns) {
                configs?.get("image_cdn_new_host")?.let {
                    cdnNewHost = it == "true"
                    writeFlag(DEFAULT_PREF_FOR_IS_CDN_NEW_HOST, cdnNewHost?: false)
                }
                configs?.get("skip_image_strategy")?.let { value ->
                    val skip = value == "true"
                    // runCatching drops any exception from requireInstance or the setter, so the
                    // preference write below still runs.
                    runCatching { Painter.requireInstance().setSkipImageStrategy(skip) }
                    writeFlag(KEY_SKIP_IMAGE_STRATEGY, skip)
                }
                configs?.get("image_domain_sharing")?.let{ value ->
                    val share = value == "true"
                    runCatching { Painter.requireInstance().setImageDomainSharing(share) }
                    writeFlag(KEY_IMAGE_DOMAIN_SHARING, share)
                }
            }
        }
    }

    private fun writeFlag(key: String, value: Boolean) {
        // Before init, preferences is null and the chained ?. calls do nothing; apply writes
        // asynchronously.
        preferences?.edit()?.putBoolean(key,value)?.apply()
    }

}
