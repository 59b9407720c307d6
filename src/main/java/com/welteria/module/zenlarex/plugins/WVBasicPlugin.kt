/*
 * Answers the "appinfo" action with a head/body result describing the app and device. The body
 * holds language, version, currency, device ID and model, network type, root status, cached region
 * codes, the app key and the forced region. All values are read from shared utilities and caches
 * at call time, and nothing is stored in the plugin. Any exception while building the result turns
 * into a bare error callback.
 */
package com.welteria.module.zenlarex.plugins

import android.taobao.windvane.jsbridge.WVCallBackContext
import android.taobao.windvane.jsbridge.WVResult
import com.alibaba.aliexpress.gundam.init.GdmNetConfig
import com.alibaba.fastjson.JSONObject
import com.bralelix.common.apibase.util.CurrencyUtil
import com.bralelix.common.apibase.util.LanguageUtil
import com.bralelix.framework.pojo.City
import com.bralelix.framework.pojo.Province
import com.bralelix.service.utils.AndroidUtil
import com.welteria.module.zenlarex.service.ZenlaRexPlugin
import app.region.CityCache
import app.region.ProvinceCache
import appcontext.AppContextHolder
import config.ConfigUtils
import region.RegionRouter

class WVBasicPlugin : ZenlaRexPlugin() {

    /**
     * These are the JSON keys the page receives. Each key is the constant's string value, not its
     * name.
     */
    companion object {
        private const val NETWORK = "network"
        private const val HEAD = "head"
        private const val BODY = "body"
        private const val CODE = "code"
        private const val MESSAGE = "message"
        private const val LANG = "lang"
        private const val VERSION = "version"
        private const val VERSION_NUM = "versionNum"
        private const val CURRENCY = "currency"
        private const val DEVICE_ID = "deviceId"
        private const val DEVICE_MODEL = "deviceModel"
        private const val CITY = "city"
        private const val STATE = "state"
        private const val COUNTRY = "country"
        private const val APP_KEY = "appKey"
        private const val SAAS_REGION = "sassRegion"
        private const val IS_JAIL_BREAK = "isJailbreak"
    }

    override fun execute(action: String?, params: String?, callback: WVCallBackContext?): Boolean {
        when (action) {
            "appinfo" -> {
                getAppInfo(callback)
                return true
            }
            else -> return false
        }
    }

    private fun getAppInfo(callback: WVCallBackContext?) {
        try {
            val head = JSONObject()
            val body = JSONObject()
            val context = AppContextHolder.getContext()
            val language = LanguageUtil.getAppLanguage()

            // The status in the head is the string "200", not a number.
            head[CODE] = "200"
            head[MESSAGE] = "success"

            body[LANG] = language
            body[VERSION] = AndroidUtil.getVersionName(context)
            // The version code and the rooted flag are sent as strings, for example "123" and
            // "false".
            body[VERSION_NUM] = AndroidUtil.getVersionCode(context).toString()
            body[CURRENCY] = CurrencyUtil.getAppCurrencyCode()
            body[DEVICE_ID] = ConfigUtils.getDeviceId(context)
            body[DEVICE_MODEL] = AndroidUtil.getDeviceModel()
            body[NETWORK] = AndroidUtil.getNetworkType(context)
            body[IS_JAIL_BREAK] = AndroidUtil.isRooted().toString()

            // Region and country start as empty strings, so the keys are always present even with
            // no cached province.
            var region: String? = ""
            var country: String? = ""
            val province: Province? = ProvinceCache.getInstance().province
            if (province != null) {
                // Both state and country take the province code, so for a cached province with
                // code "X" both fields read "X".
                region = province.code // province code 就是region
                country = province.code
            }
            // City is also an empty string when the city cache holds nothing.
            var city: String? = ""
            val cityInfo: City? = CityCache.getInstance().city
            if (cityInfo != null) {
                city = cityInfo.code
            }
            body[CITY] = city
            body[STATE] = region
            body[COUNTRY] = country

            body[APP_KEY] = GdmNetConfig.getInstance().ttid
            // The forced region from RegionRouter is sent under the "sassRegion" key.
            body[SAAS_REGION] = RegionRouter.instance.getForceRegion()

            val result = WVResult()
            result.addData(HEAD, head)
            result.addData(BODY, body)
            // A null callback means the result is built but delivered to no one.
            if (callback != null) {
                callback.success(result)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            if (callback != null) {
                callback.error()
            }
        }
    }
}
