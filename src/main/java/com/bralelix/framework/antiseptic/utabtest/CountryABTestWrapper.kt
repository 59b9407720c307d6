/*
 * Mirrors the remote config namespace's custom config string into private SharedPreferences and
 * parses it into abTestExps. init parses whatever was stored earlier, then registers the listener.
 * Each update saves the new raw string first and then re-parses it, so abTestExps always reflects
 * the persisted copy. Parse errors are swallowed, which leaves the previous value in place.
 */
package com.bralelix.framework.antiseptic.utabtest

import android.content.Context
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.taobao.orange.OConfigListener
import com.taobao.orange.OrangeConfig
import appcontext.AppContextHolder

object CountryABTestWrapper {
    private val sharedPreferences by lazy { AppContextHolder.getContext().getSharedPreferences("ae_country_ab_exps",
            Context.MODE_PRIVATE) }
    private const val key = "ae_country_ab_exps"
    var abTestExps : JSONObject? = null

    private object ConfigListener: OConfigListener {
        override fun onConfigUpdate(namespace: String?, args: MutableMap<String, String>?) {
            //同步abtest信息到本地
            saveCustomConfig()
            try {
                parseAbTestExps()
            } catch (e: Throwable) {
            }
        }

    }

    fun init() {
        try {
            parseAbTestExps()
        } catch (e: Throwable) {
        }
        OrangeConfig.getInstance().registerListener(arrayOf(key), ConfigListener, true)
    }

    fun parseAbTestExps() {
        try {
            abTestExps = JSON.parseObject(sharedPreferences.getString(key, null))
        } catch (e: Throwable) {
        }
    }

    private fun saveCustomConfig() {
        // When no custom config comes back, the stored string is kept unchanged.
        OrangeConfig.getInstance().getCustomConfig(key, null)?.let {
            sharedPreferences.edit().apply {
                putString(key, it)
                apply()
            }
        }
    }


}
