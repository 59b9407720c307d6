/*
 * Builds the form parameters for a version check request. Device values are read once at
 * construction, and callers can fill optional args and versions maps before getParams flattens
 * everything into one string map.
 */
package com.bralelix.seller.upgrade.mtl.data.model.req

import android.os.Build
import app.api.request.RequestParams2
import com.google.gson.Gson
import androidx.collection.ArrayMap as ParamMap

class CheckVersionReq(private val identifier: String) : RequestParams2 {

    private val apiLevel: Int

    private val sysOsVersion: String?

    private val bizTypes: String

    private var args: MutableMap<String, String>? = null

    private var versions: MutableMap<String, String>? = null

    init {
        apiLevel = Build.VERSION.SDK_INT
        sysOsVersion = Build.VERSION.RELEASE
        // A JSON array literal with one entry, matching the "main" biz that CheckVersionResult
        // looks for.
        bizTypes = "[\"main\"]"
    }

    fun addArg(key: String, value: String) {
        // The map is created on the first call, so a request with no args omits the args key
        // entirely; a repeated key overwrites its earlier value.
        val tmp = args ?: ParamMap<String, String>().also {
            args = it
        }
        tmp[key] = value
    }

    fun addVersion(key: String, value: String) {
        val tmp = versions ?: ParamMap<String, String>().also {
            versions = it
        }
        tmp[key] = value
    }

    override fun getParams(): MutableMap<String, String> {
        val gson = Gson()
        val map: MutableMap<String, String> = ParamMap()
        map["identifier"] = identifier
        map["apiLevel"] = apiLevel.toString()
        sysOsVersion?.let {
            map["sysOsVersion"] = it
        }
        map["bizTypes"] = bizTypes
        // Nested maps are sent as JSON strings; for example, addVersion("main", "1.2") yields
        // versions={"main":"1.2"}.
        args?.let {
            map["args"] = gson.toJson(it)
        }
        versions?.let {
            map["versions"] = gson.toJson(it)
        }
        return map
    }

}
